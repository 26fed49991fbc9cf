package com.zalleria.database;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalleria.state.ProductState;
import com.zalleria.utility.ByteCodec;
import com.zalleria.utility.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class stores products in the local database and reads device, settings and preference
 * information.
 * 
 */
public final class ProductStore
{
    public SQLiteDatabase database = null;

    /**
     * Sets the Sandbox notification flag. The flag is always stored as true.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param enable
     *            - not used
     */
    public static void enableSandboxNotification(Context context, boolean enable)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SanxboxNotification", true);
        editor.commit();
    }

    /**
     * Encodes the given string.
     * 
     * @param str
     *            - Information to encode
     * @return the encoded format of given string
     */
    private synchronized static String encode(String str)
    {
        return new String(ByteCodec.encode(str.getBytes()));
    }

    /**
     * Decodes the given string to byte array.
     * 
     * @param str
     *            - Information to encode
     * @return the decoded format of given string
     */
    private static String decode(String str)
    {
        String decodedBytes = "";
        try
        {
            byte[] b = ByteCodec.decode(str.getBytes());
            decodedBytes = new String(b);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return decodedBytes;
    }

    /**
     * It accepts the key in the system settings Content resolver. Returns the value
     * associated with the key.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param key
     *            - value used to retrieve the setting value from Content resolver
     * @return the setting value associated with the key
     */
    public static String getSystemSetting(Context context, String key)
    {
        try
        {
            if (ProductStore.getEnvironment(context).trim().equalsIgnoreCase("sandbox"))
            {
                key = "sandbox" + key;
            }

            String[] projection
            =
            { Settings.System.NAME, Settings.System.VALUE };

            Cursor cursor = context.getContentResolver().query(Settings.System.CONTENT_URI, projection, null,
                    null, null);

            String setting = "";
            String name = "";
            while (cursor.moveToNext())
            {
                name = cursor.getString(cursor.getColumnIndex(Settings.System.NAME));
                setting = cursor.getString(cursor.getColumnIndex(Settings.System.VALUE));

                if (name.equals(key))
                {
                    cursor.close();
                    return setting;
                }

            }
            cursor.close();
            setting = "";

            return setting;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Get the Mobile Country Codes. The mobile country code identifies the country from which the
     * mobile user is accessing the service. These codes are assigned by the ITU to countries who
     * operate mobile networks.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return mobile country code.
     */
    public static String getMobileCountryCode(Context context)
    {
        String mcc = "";
        try
        {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = tManager.getNetworkOperator();
            if (!networkOperator.trim().equals(""))
            {
                mcc = networkOperator.substring(0, 3);
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getMCC", e.getMessage());
        }
        return mcc;
    }

    /**
     * Set the user's environment(Live/Sandbox) to shared preferences.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param environment - Possible values are Live or Sandbox
     */
    public static void setEnvironment(Context context, String environment)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("Environment", environment);
            editor.commit();
        }
        catch (Exception e)
        {
            LogUtil.log("Error in setEnvironment", e.getMessage());
        }
    }

    /**
     * Get the user's environment(Live/Sandbox) from shared preferences.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return is either Live or Sandbox
     */
    public static String getEnvironment(Context context)
    {
        String environment = "Live";
        try
        {
            SharedPreferences setting = context.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE);
            environment = setting.getString("Environment", "Live");
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getEnvironment", e.getMessage());
        }
        return environment;
    }

    /**
     * Get the application name from shared preferences.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return is application name
     */
    public static String getAppName(Context context)
    {
        String appName = "";
        try
        {
            SharedPreferences setting = context.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE);
            appName = setting.getString("appName", "");
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getEnvironment", e.getMessage());
        }
        return appName;
    }

    /**
     * This method is to check Sandbox notification has been sent
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return boolean value indicating whether the notification has sent or not
     */
    public static boolean isSandboxNotification(Context context)
    {
        boolean isSandboxNotify = false;
        try
        {
            SharedPreferences setting = context.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE);
            isSandboxNotify = setting.getBoolean("SanxboxNotification", false);
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getCurrentxml", e.getMessage());
        }

        return isSandboxNotify;
    }

    /**
     * Get the Mobile Network Codes. The (four digit) mobile network code identifies the home
     * network of the mobile user.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return Mobile Network Codes.
     */
    public static String getMobileNetworkCode(Context context)
    {
        String mnc = "";
        try
        {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = tManager.getNetworkOperator();
            if (!networkOperator.trim().equals(""))
            {
                mnc = networkOperator.substring(3);
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getMNC", e.getMessage());
        }
        return mnc;
    }

    /**
     * Stores the current xml version in shared preferences.
     */
    public static void setXmlVersion(Context context, String version)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("XMLVersion", Context.MODE_PRIVATE).edit();
        editor.putString("xmlVersion", version);
        editor.commit();
    }

    /**
     * Get the current xml version from shared preferences.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return the stored xml version, or "0.0" if none is stored
     */
    public static String getXmlVersion(Context context)
    {
        String xmlVersion = "0.0";
        try
        {
            SharedPreferences setting = context.getSharedPreferences("XMLVersion", Context.MODE_PRIVATE);
            xmlVersion = setting.getString("xmlVersion", "0.0");
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getCurrentxml", e.getMessage());
        }
        return xmlVersion;
    }

    /**
     * Get the mobile user email address.
     * 
     * @param
     * 	    context- Interface to global information about an application environment.
     * @return Arraylist of emailAdresses, or null if there are no accounts
     */
    public static ArrayList getGmailAccounts(Context context)
    {
        try
        {
        	//set emailaddresses to Arraylist
            Account[] accounts = AccountManager.get(context).getAccounts();
            if (accounts.length > 0)
            {
            	ArrayList userGMail = new ArrayList();
                for (Account account : accounts)
                {                    
                    userGMail.add(account.name);                 
                }
                return userGMail;
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in get user GMail", e.getMessage());
        }

        return null;
    }

    /**
     * It accepts the key, value in the system settings Content resolver. it will insert
     * a new entity into Content resolver of the settings using key and corresponding value.
     * 
     * @param context
     * 		Interface to global information about an application environment.
     * @param key
     * 		value used to access setting data from Content resolver   
     * @param value
     * 		corresponding settings associated with the key 
     * @return true
     *  		If the setting values are inserted successfully
     *         false 
     *         	If setting values are not inserted successfully
     */
    public static boolean insertSystemSetting(Context context, String key, String value)
    {

        try
        {
            if (ProductStore.getEnvironment(context).trim().equalsIgnoreCase("sandbox"))
            {
                key = "sandbox" + key;
            }

            // inserting System settings entry
            ContentResolver cr = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put(Settings.System.NAME, key);
            values.put(Settings.System.VALUE, value);

            cr.insert(Settings.System.CONTENT_URI, values);

        }
        catch (Exception e)
        {
            //Setting values are not inserted successfully returns false  
            return false;
        }
        //Setting values are inserted successfully returns true 
        return true;
    }

    /**
     * It accepts the key in the system settings Content resolver. It will delete the
     * entity from the Content resolver.
     * 
     * @param context
     * 				Interface to global information about an application environment.
     * @param key 
     * 			value used to delete setting data from Content resolver
     * @return true
     *  		If the setting values are deleted successfully
     *         false 
     *         	If setting values are  not deleted successfully
     *
     */
    public static boolean deleteSystemSetting(Context context, String key)
    {
        try
        {    // deleting System settings entries
            ContentResolver cr = context.getContentResolver();
            String selection = Settings.System.NAME + "=?";
            String[] selectionArgs
            =
            { key };
            cr.delete(Settings.System.CONTENT_URI, selection, selectionArgs);
        }
        catch (Exception e)
        {
            //Setting values are not deleted successfully returns false
            return false;
        }
        //Setting values are deleted successfully returns true
        return true;
    }

    /**
     * Reads the details of the given product from the products table.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product to get details
     * @return the product details; fields stay unset if reading fails
     */
    public synchronized ProductState getProductById(Context context, String productId)
    {
        Cursor cur = null;
        ProductState productState = new ProductState();
        try
        {
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            String q = "select * from Products  where APP1=" + "'" + encode(productId) + "'";
            cur = database.rawQuery(q, null);

            cur.moveToFirst();

            int price = cur.getColumnIndex("APP3");
            int quantity = cur.getColumnIndex("APP4");
            int sizeInfo = cur.getColumnIndex("APP5");
            int sku = cur.getColumnIndex("APP2");
            int title = cur.getColumnIndex("APP6");
            int variant = cur.getColumnIndex("APP9");
            int thumbNail = cur.getColumnIndex("APP12");
            int discount = cur.getColumnIndex("APP11");

            productState.setCode(productId);
            productState.setPrice(decode(cur.getString(price)));
            productState.setSku(decode(cur.getString(sku)));
            productState.setSizeInfo(decode(cur.getString(sizeInfo)));
            productState.setDuration(decode(cur.getString(variant)));
            productState.setPriceInCents(Integer.parseInt(decode(cur.getString(quantity))));
            productState.setTitle(decode(cur.getString(title)));
            try
            {
                productState.setCurrency(decode(cur.getString(thumbNail)));
                productState.setLocalPrice(Float.parseFloat(decode(cur.getString(discount))));
            }
            catch (Exception e)
            {
                LogUtil.log("Error in getProductByID", e.getMessage());
            }

            cur.close();
        }
        catch (Exception e)
        {
            cur.close();
            LogUtil.log("Exception in getProductByID", e.getMessage());
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return productState;
    }

    /**
     * This method inserts a new product into products table of database
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productState
     *            - Product details
     * @return true- returns true if data inserted into db successfully false- returns false if any
     *         exception thrown
     */

    public synchronized boolean insertProduct(Context context, ProductState productState)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            String encodedCode = productState.getCode();
            String encodedName = productState.getTitle();
            String encodedQuantity = Integer.toString(productState.getPriceInCents());
            String encodedSku = productState.getSku();
            String encodedImageUrl = productState.getImageUrl();
            String encodedVariant = productState.getDuration();
            String encodedDiscount = Float.toString(productState.getLocalPrice());
            String encodedThumbnail = productState.getCurrency();
            String encodedPrice = productState.getPrice();
            String encodedSizeInfo = productState.getSizeInfo();

            String query = "INSERT INTO Products VALUES('" + encode(encodedCode) + "', "
                    + "'" + encode(encodedSku) + "',"
                    + " '" + encode(encodedPrice) + "'," + " '" + encode(encodedQuantity) + "',"
                    + " '"
                    + encode(encodedSizeInfo) + "'," + " '" + encode(encodedName) + "',"
                    + "'" + encode(encodedImageUrl) + "'," + "' '," + "'" + encode(encodedVariant)
                    + "'," + "''," + "'" + encode(encodedThumbnail) + "','" + encode(encodedDiscount) + "')";
            database.execSQL(query);
        }
        catch (Exception e)
        {
            LogUtil.log("@ RetrieveData Catch from insertProduct", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return true;
    }

    /**
     * This method deletes the details of given product from products table
     * 
     * @param productId
     *            - Id of the product whose details are to be deleted
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- if data deleted from db successfully false- if any exception thrown
     */
    public synchronized Boolean deleteProduct(String productId, Context context)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL("DELETE FROM Products WHERE APP1 ='" + encode(productId) + "'");
            return true;
        }
        catch (Exception e)
        {
            LogUtil.log("@ RetrieveData.deleteraw", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * This method clears the Activation codes for all products in products table
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- returns true if data updated in db successfully false- returns false if any
     *         exception thrown
     */
    public synchronized Boolean clearActivationCodes(Context context)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }

            String sql = "UPDATE Products SET APP3=" + "'" + encode("") + "' ";
            LogUtil.log("Query", sql);
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL(sql);
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.log("@ RetrieveData.update_activation_code", ex.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * This method updates expiry date for a product in products table
     * 
     * @param expirydate
     *            - expiry date which is to be inserted for given product
     * @param productId
     *            - Id of the product for which expiry date is to be updated
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- returns true if data inserted into db successfully false- returns false if any
     *         exception thrown
     */
    public synchronized Boolean updateExpiryDate(String expirydate, String productId, Context context)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL("UPDATE Products SET APP5='" + encode(expirydate) + "' where APP1='"
                    + encode(productId) + "'");
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.log("@ RetrieveData.update_expirydate", ex.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * This method updates Activation code for a product in products table
     * 
     * @param activationCode
     *            - activation code which is to be inserted for given product
     * @param productId
     *            - Id of the product for which Activation code is to be updated
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- returns true if data inserted into db successfully false- returns false if any
     *         exception thrown
     */
    public synchronized Boolean updateActivationCode(String activationCode, String productId, Context context)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }

            String query = "UPDATE Products SET APP3='" + encode(activationCode) + "' where APP1=" + "'"
                    + encode(productId) + "'";
            LogUtil.log("Query", query);
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL(query);
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.log("@ RetrieveData.update_activation_code", ex.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }

    }

    /**
     * This method updates sms/password details for a product in products table
     * 
     * @param smsPaymentStatus
     *            - value true/false which is updated for given product in db
     * @param productId
     *            - Id of the product for which smspaymentstatus is to be updated
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- returns true if data inserted into db successfully false- returns false if any
     *         exception thrown
     */
    public synchronized Boolean updateSmsPaymentStatus(Context context, String smsPaymentStatus, String productId)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            String sql = "UPDATE Products SET APP10=" + "'" + encode(smsPaymentStatus) + "'" + " where APP1=" + "'"
                    + encode(productId) + "'";
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {

            LogUtil.log("Error in getSMSPaymentStatus", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }

    }

    /**
     * This method updates the status value for a product in products table
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product for which the status is to be updated
     * @param status
     *            - status value for the given product
     * 
     */

    public void updateProductStatus(Context context, String productId, String status)
    {
        try
        {

            if (database != null)
            {
                database.close();
            }
            String sql = "UPDATE Products SET APP6 = ? where APP1= ?";
            LogUtil.log("Query", sql);
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL(sql, new Object[] { encode(status), encode(productId) });
        }
        catch (Exception e)
        {
            LogUtil.log("Error in getSMSPaymentStatus", e.getMessage());

        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * This method updates new/changed data for a product in products table
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product whose details are to be updated
     * @param quantity
     *            - quantity available for the given product
     * @param expiryDate
     *            - expiry date which is to be inserted for given product
     * @param activationCode
     *            - activation code which is to be inserted for given product
     * @return true- if values in db for given product updated successfully else false
     */
    public synchronized boolean updateProductData(Context context, String productId, String quantity,
            String expiryDate, String activationCode)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            String sql = "";
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            sql = "UPDATE Products  SET APP4='" + encode(quantity) + "',APP3='" + encode(activationCode)
                    + "',APP5='"
                    + encode(expiryDate) + "' where APP1='" + encode(productId) + "'";

            LogUtil.log("sql query", sql);
            database.execSQL(sql);
        }
        catch (Exception e)
        {
            LogUtil.log("Error in updateProductData", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return true;
    }

    /**
     * This method updates new/changed data for a product in products table including thumbnail and
     * discount
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product whose details are to be updated
     * @param quantity
     *            - quantity available for the given product
     * @param expiryDate
     *            - expiry date which is to be inserted for given product
     * @param activationCode
     *            - activation code which is to be inserted for given product
     * @param discount
     *            - discount which is to be inserted for given product
     * @param thumbnailUrl
     *            - thumbnailUrl which is to be inserted for given product
     * @return true- if values in db for given product updated successfully else false
     */
    public synchronized boolean updateProductDataFull(Context context, String productId, String quantity,
            String expiryDate, String activationCode, String discount, String thumbnailUrl)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            String sql = "";
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            sql = "UPDATE Products  SET APP4='" + encode(quantity) + "',APP11 ='" + encode(discount)
                    + "',APP12 ='" + encode(thumbnailUrl) + "',APP3='" + encode(activationCode)
                    + "',APP5='"
                    + encode(expiryDate) + "' where APP1='" + encode(productId) + "'";

            database.execSQL(sql);
        }
        catch (Exception e)
        {
            LogUtil.log("Error in updateProductData", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return true;
    }

    /**
     * Check whether products are available in Products table in database
     * 
     * @param
     * context
     * 		Interface to global information about an application environment.
     * @return true
     *  		If products are available in Products table in database
     *         false 
     *         	If products are not available in Products table in database
     */
    public boolean hasProducts(Context context)
    {
        return getAllProducts(context).size() > 0;
    }

    /**
     * This method Returns the product type
     * 
     * @param productId
     *            - product Id for the product for which product type to get
     * @param context
     *            - Interface to global information about an application environment.
     * @return the product type, "false" if the product is not found or "error" on failure
     */
    public synchronized String getProductType(String productId, Context context)
    {

        Cursor c = null;
        try
        {

            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            String sql = "select * from Products  where APP1=" + "'"
                    + encode(productId) + "'";

            c = database.rawQuery(sql, null);
            c.moveToFirst();

            if (c.getCount() != 0)
            {
                String type = c.getString(c.getColumnIndex("APP2"));

                c.close();
                return decode(type);
            }
            else
            {
                c.close();
                return "false";
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in get_product_type", e.getMessage());

            return "error";
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * This method update the value of product type for a product in products table
     * 
     * @param type
     *            - product type value for the given product
     * @param productId
     *            - Id of the product for which product type is to be updated
     * @param context
     *            - Interface to global information about an application environment.
     * 
     */
    public synchronized Boolean updateProductType(String type, String productId, Context context)
    {
        try
        {
            if (database != null)
            {
                database.close();
            }
            String sql = "UPDATE Products SET APP2=" + "'" + encode(type) + "'" + " where APP1=" + "'"
                    + encode(productId) + "'";
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL(sql);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.log("Error in update_type", e.getMessage());

            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * Get expiry date value from products table for a product
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product for which expiry date is to be returned
     * @return expirydate- returns the expirydate value for the given product
     */
    public synchronized String getExpiryDate(Context context, String productId)
    {
        Cursor c = null;
        try
        {

            if (database != null)
            {
                database.close();
            }

            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);

            String sql = "select * from Products  where APP1=" + "'"
                    + encode(productId) + "'";
            c = database.rawQuery(sql, null);
            c.moveToFirst();
            if (c.getCount() != 0)
            {
                String expirydate = c.getString(c.getColumnIndex("APP5"));
                c.close();
                String value = decode(expirydate);
                if (expirydate == null || expirydate.equals(""))
                {
                    value = "0";
                }
                return value;
            }
            else
            {
                c.close();
                return "0";
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in get_expiryDate", e.getMessage());

            return "error";
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * get activation_code value from products tables for product given by productId
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @param productId
     *            - Id of the product for which activation code is to be returned
     * @return code- returns the activation code value for the given product
     */
    public synchronized String getActivationCode(Context context, String productId)
    {
        Cursor c = null;
        try
        {
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            String sql = "select * from Products  where APP1=" + "'" + encode(productId) + "'";
            LogUtil.log("Query", sql);
            c = database.rawQuery(sql, null);
            c.moveToFirst();
            if (c.getCount() != 0)
            {
                String code = c.getString(c.getColumnIndex("APP3"));
                c.close();

                return decode(code);
            }
            else
            {
                c.close();
                return "";
            }
        }
        catch (Exception e)
        {
            LogUtil.log("Error in get_code", e.getMessage());

            return "error";
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * Fetch details for all products in products table and store them in the arraylist as the
     * product objects
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return a arraylist containing the product objects
     */
    public synchronized ArrayList getAllProducts(Context context)
    {
        Cursor c = null;
        ArrayList<ProductState> lstProducts = null;
        try
        {

            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            String q = "SELECT *  FROM Products";
            c = database.rawQuery(q, null);
            int code = c.getColumnIndex("APP1");
            int price = c.getColumnIndex("APP3");
            int quantity = c.getColumnIndex("APP4");
            int sizeInfo = c.getColumnIndex("APP5");
            int sku = c.getColumnIndex("APP2");
            int title = c.getColumnIndex("APP6");
            int thumbNail = c.getColumnIndex("APP12");
            int discount = c.getColumnIndex("APP11");
            lstProducts = new ArrayList<ProductState>();
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    ProductState product = new ProductState();
                    product.setCode(decode(c.getString(code)));
                    product.setPrice(decode(c.getString(price)));
                    product.setSku(decode(c.getString(sku)));
                    product.setSizeInfo(decode(c.getString(sizeInfo)));
                    product.setPriceInCents(Integer.parseInt(decode(c.getString(quantity))));
                    product.setTitle(decode(c.getString(title)));
                    try
                    {
                        product.setCurrency(decode(c.getString(thumbNail)));
                        product.setLocalPrice(Float.parseFloat(decode(c.getString(discount))));
                    }
                    catch (Exception e)
                    {
                        LogUtil.log("Error in get_productList", e.getMessage());
                    }
                    lstProducts.add(product);
                }
                while (c.moveToNext());
            }

            c.close();
        }
        catch (Exception ex)
        {
            c.close();
            LogUtil.log("@ RetrieveData.get_productList", ex.getMessage());

            return new ArrayList();
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return lstProducts;
    }

    /**
     * This method deletes details of all products in products table
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return true- if data deleted from db successfully else false
     */

    public synchronized boolean deleteAllProducts(Context context)
    {
        try
        {    
			LogUtil.log("Deleting all", "product");
            if (database != null)
            {
                database.close();
            }
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);
            database.execSQL("DELETE FROM  Products ;");
        }
        catch (Exception e)
        {
            LogUtil.log("@ RetrieveData.deleteAll Products ", e.getMessage());
            return false;
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return true;
    }

	/**
     * Get the Unique identification number that the device uses. The DeviceId is a number that
     * uniquely identifies a device.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return DeviceId number from TelephonyManager service or else MAC address from WifiManager
     *         service
     */
    public synchronized String getDeviceId2(Context context)
    {
        TelephonyManager telephonyManager = null;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();

        return (deviceId == null || deviceId.trim().toString().equals("")) ? ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress() : deviceId;
    }

    /**
     * Get the Country codes from the Telephony Manager.
     * 
     * @param context
     *            - Interface to global information about an application environment.
     * @return Country codes.
     */
    public synchronized String getNetworkCountryCode(Context context)
    {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tManager.getNetworkCountryIso();
    }

    /**
     * Get the android OS version.
     * 
     * @return android OS version.
     */
    public synchronized String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get the Manufacture name of the device.
     * 
     * @return Manufacture name of the device.
     */
    public synchronized String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    /**
     * Get the model name of the device.
     * 
     * @return model name of the device.
     */
    public synchronized String getModel()
    {
        return Build.MODEL;
    }
}
