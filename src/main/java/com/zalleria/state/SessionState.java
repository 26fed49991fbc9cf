package com.zalleria.state;

/**
 * Process-wide session data. Each setter mirrors its value into the matching saved field, so both
 * copies change together.
 */
public final class SessionState {
	
	public int points;
	public String email;
	public String name = "";
	public boolean ready = false;
	public String savedName = "";
	public boolean savedReady = false;
	public int savedPoints;
	public String savedEmail;
	
    private static SessionState instance = null;
    
    public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}
    
    /**
     * Clears working and saved fields alike. The email fields become "", whereas a fresh instance
     * has them null.
     */
    public final void reset() {	
    	
        ready = false; 
    	points = 0;
        email = "";
    	name = "";
    	savedEmail = "";
        savedReady = false; 
    	savedPoints = 0;
    	savedName = "";   	
    }
    
    public final void setPoints(int points) {
		
		this.points = points;
		savedPoints = this.points;
	}
	
	public final void setEmail(String email) {
		
		this.email = email;
		savedEmail = this.email;
	}
	
	public final void setName(String n) {
		
		name = n;
		savedName = name;
	}
	
	public final void setReady(boolean s) {
		
		ready = s;
		savedReady = ready;
	}
}
