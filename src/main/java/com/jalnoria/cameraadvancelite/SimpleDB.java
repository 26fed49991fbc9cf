package com.jalnoria.cameraadvancelite;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.simpledb.AmazonSimpleDB;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.GetAttributesRequest;
import com.amazonaws.services.simpledb.model.GetAttributesResult;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;
import com.amazonaws.services.simpledb.model.SelectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SimpleDB {

	// Constants
	private static AmazonSimpleDB sdb=null;
	public static final String DOMAIN_NAME="CameraAdvanceUsers";
	public static final String ATTRIBUTE_USER="user";
	public static final String ATTRIBUTE_PWD="pwd";
	public static final String ATTRIBUTE_DEVICEID="deviceID";
	
	/**
	 * Create a class representing service client for SimpleDB. 
	 * @return Returns a client for SimpleDB service.
	 */
	public static AmazonSimpleDB getInstance()
	{
		if (sdb==null)
		{
			BasicAWSCredentials credentials = new BasicAWSCredentials(
					"YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY");
			sdb = new AmazonSimpleDBClient(credentials);
			sdb.setEndpoint(System.getProperty("simpledb.endpoint", "sdb.amazonaws.com"));
		}
		return sdb;
	}
	
	/**
	 * Escapes single quotes so a value can be used inside a quoted select literal.
	 */
	private static String escape(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Create item in db.
	 * @param user User name
	 * @param pwd User password
	 * @param deviceID Device id
	 */
	public static void createItem(String user, String pwd, String deviceID)
	{
		SimpleDB.getInstance();
		List<ReplaceableAttribute> attributes = new ArrayList<ReplaceableAttribute>(3);
		attributes.add(new ReplaceableAttribute().withName(ATTRIBUTE_USER).withValue(user).withReplace(true));
		attributes.add(new ReplaceableAttribute().withName(ATTRIBUTE_PWD).withValue(pwd).withReplace(true));
		attributes.add(new ReplaceableAttribute().withName(ATTRIBUTE_DEVICEID).withValue(deviceID).withReplace(true));
		sdb.putAttributes(new PutAttributesRequest(DOMAIN_NAME, getNewItemName(), attributes));
	}
	
	/**
	 * @return Return an item name for a new user: the item count, made unique with a random UUID, as
	 * the count repeats after a deletion or when two registrations count at once.
	 */
	public static String getNewItemName()
	{
		SelectRequest selectRequest = new SelectRequest("select count(*) from `" + DOMAIN_NAME + "`").withConsistentRead(true);
        List<Item> items = getInstance().select(selectRequest).getItems();
        int num=0;
        if (items.size()>0)
        {
        	List<Attribute> attr = items.get(0).getAttributes();
        	HashMap<String, String> attributes = new HashMap<String, String>(3);
        	String name, value;
        	for (Attribute attribute : attr)
        	{
        		name=attribute.getName();
        		value=attribute.getValue();
        		attributes.put(name, value);
        	}
        	num=Integer.parseInt(attributes.get("Count"));
        }
        return new String(""+num+"-"+UUID.randomUUID());
	}
	
	/**
	 * @param user User name.
	 * @return Returns true if user name is already taken, false otherwise.
	 */
	public static boolean isUserTaken(String user)
	{
		SelectRequest selectRequest = new SelectRequest("select itemName() from `" + DOMAIN_NAME + 
															"` where user='" + escape(user) + "'").withConsistentRead(true);
        List<Item> items = getInstance().select(selectRequest).getItems();
        if (items.size()>0){return true;}
        else {return false;}
        
	}
	
	/**
	 * @param user User name
	 * @param pwd User password
	 * @return Item name of the user if exists, null otherwise.
	 */
	public static String findUser(String user, String pwd)
	{		
		SelectRequest selectRequest = new SelectRequest("select itemName() from `" + DOMAIN_NAME + 
															"` where " + ATTRIBUTE_USER + "='" + escape(user) + "' and " + ATTRIBUTE_PWD + "='" + escape(pwd) + "'").withConsistentRead(true);
        List<Item> items = getInstance().select(selectRequest).getItems();
        if (items.size()>0){return items.get(0).getName();}
        else {return null;}
	}
	
	/**
	 * Check if input ID is available.
	 * @return Null, if ID is available, item name of the existing entry otherwise.
	 */
	public static String findDeviceID(String deviceID)
	{		
		SelectRequest selectRequest = new SelectRequest("select itemName() from `" + DOMAIN_NAME + 
															"` where " + ATTRIBUTE_DEVICEID + "='" + escape(deviceID) + "'").withConsistentRead(true);
        List<Item> items = getInstance().select(selectRequest).getItems();
        if (items.size()>0){return items.get(0).getName();}
        else {return null;}
	}
	
	/**
	 * @param itemName item Name (not query this one, but query ItemName)
	 * @return {user, pwd, deviceID}. If no item found, the map is empty.
	 */
	public static HashMap<String, String> getAttributesForUser(String itemName)
	{
		GetAttributesRequest getRequest = new GetAttributesRequest(DOMAIN_NAME, itemName).withConsistentRead(true);
    	GetAttributesResult getResult = SimpleDB.getInstance().getAttributes(getRequest);
    	HashMap<String, String> attributes = new HashMap<String, String>(3);
    	String name, value;
    	for (Attribute attribute : getResult.getAttributes())
    	{
    		name=attribute.getName();
    		value=attribute.getValue();
    		attributes.put(name, value);
    	}
    	return attributes;
	}
	
	/**
	 * @param itemName itemName in SimpleDB (it is not attribute, but itemName)
	 * @param deviceID New deviceID.
	 */
	public static void updateDeviceID(String itemName, String deviceID)
	{
		List<ReplaceableAttribute> replaceableAttributes = new ArrayList<ReplaceableAttribute>(1); 
		replaceableAttributes.add(new ReplaceableAttribute().withName(ATTRIBUTE_DEVICEID).withValue(deviceID).withReplace(true));
		SimpleDB.getInstance().putAttributes(new PutAttributesRequest(DOMAIN_NAME, itemName, replaceableAttributes));
	}
}
