/*
 * Gathers shared string and int constants with a lazily created singleton. The singleton only
 * carries a load-error flag and message that callers set and read. API_URL is the default relative
 * endpoint that the short doPost overloads use.
 */
package com.bi.mobile.http.api.config;

public class BiConstant {
    public final static String KEY_SAPIN="sap";
    public final static String FILE_NORMAL="normal";
    public final static String FILE_APK="dafa.apk";
    public final static String WEB_ZIP="webfile.zip";
    public final static String OA_OFFLINE="oaOffline";//oa离线
    public final static String OFFLINE="offline";//离线
    public final static String ONLINE="online";//在线
    public final static String BI_SHAREPREFERENCES="bi_sharepreferences";
    public final static String PULL_KEY="PullKey";
    public final static String PULL_VALUE="YOUR_PULL_VALUE";
    public final static String API_URL="api/commonhandle";

    private static BiConstant instance;
    /**
     * The second null check inside the synchronized block stops two threads that both saw null
     * from each creating an instance.
     */
    public static BiConstant getInstance(){
        if(instance==null){
            synchronized (BiConstant.class){
                if(instance==null){
                    instance=new BiConstant();
                }
            }
        }
        return instance;
    }

    /**
     * Codes for the network state: -1 for no connection, 0 for mobile data, 1 for Wi-Fi.
     */
    public final static int UNCONNECT_NET=-1;
    public final static int MOBILE=0;
    public final static int WIFI=1;

    /**
     * No method resets this, so once setLoadErrorMsg has run it stays true for the life of the
     * singleton.
     */
    private boolean IS_SHOW_ERROR=false;
    private String SHOW_ERROR_MSG="";

    public void setLoadErrorMsg(String msg){
        this.IS_SHOW_ERROR=true;
        this.SHOW_ERROR_MSG=msg;
    }

    public boolean isShowError(){
        return IS_SHOW_ERROR;
    }

    public String getShowErrorMsg(){
        return SHOW_ERROR_MSG;
    }
}
