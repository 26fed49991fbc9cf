/*
 * Keeps the PIN, spending limit, recovery email and ready flag for a session in a lazily created
 * shared instance, each with a saved copy.
 */
package com.zalleria.state;

public final class SessionState {
	
	public int spendingLimit;
	public String pin;
	public String recoveryEmail = "";
	public boolean ready = false;
	public String savedRecoveryEmail = "";
	public boolean savedReady = false;
	public int savedSpendingLimit;
	public String savedPin;
	
    private static SessionState instance = null;
    
    public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}
    
    /**
     * Clears working and saved fields alike. The PIN fields become "", whereas a fresh instance
     * has them null.
     */
    public final void reset() {	
    	
        ready = false; 
    	spendingLimit = 0;
        pin = "";
    	recoveryEmail = "";
    	savedPin = "";
        savedReady = false; 
    	savedSpendingLimit = 0;
    	savedRecoveryEmail = "";   	
    }
    
    /**
     * Each setter writes the working field and then copies it into its saved counterpart, so right
     * after a setter call the two match; writing a public field directly changes only one of them.
     */
    public final void setSpendingLimit(int spendingLimit) {
		
		this.spendingLimit = spendingLimit;
		savedSpendingLimit = this.spendingLimit;
	}
	
	public final void setPin(String pin) {
		
		this.pin = pin;
		savedPin = this.pin;
	}
	
	public final void setRecoveryEmail(String email) {
		
		recoveryEmail = email;
		savedRecoveryEmail = recoveryEmail;
	}
	
	public final void setReady(boolean s) {
		
		ready = s;
		savedReady = ready;
	}
}
