/*
 * Certification request data; key is filled from LiveKeyManager.buildLiveKey() when each object is
 * created.
 */
package happy.entity;

import happy.util.LiveKeyManager;

public class AliyunVeirfyInfo {
   public String certifyId;
   public String certifyUrl;
    public String cert_name;

    public String cert_no;

    public String key= LiveKeyManager.buildLiveKey();
}
