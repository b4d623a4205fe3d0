/*
 * Holds one PK link: a direction flag, a channel string and the two user ids, all set by the
 * constructor.
 */
package happy.entity;

/**
 * pk关系.
 */
public class SavePkInfo {
    public boolean isPKFrom;
    public String channel;
    public int fromId;
    public int remoteId;


    public SavePkInfo(boolean isPKFrom, String channel, int fromId, int remoteId) {
        super();
        this.isPKFrom = isPKFrom;
        this.channel = channel;
        this.fromId = fromId;
        this.remoteId = remoteId;
    }

}
