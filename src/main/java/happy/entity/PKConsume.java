/*
 * Public-field record whose name is decoded through Base64Deserializer when Gson reads it.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;

import happy.util.Base64Deserializer;

public class PKConsume {
    public int useridx;
    @JsonAdapter(Base64Deserializer.class)
    public String name;
    public String photo;
    public String consume;
    public int firstuser;
}
