package happy.entity;

/**
 * A user badge icon from the icon XML, kept in AppStatus.userIcons under its idx.
 */
public class UserIcon {
    public String idx;
    public String image;
    public int imageId;
    public String name;
    public String type;

    @Override
    public String toString() {
        return "UserIcon{idx=" + idx + ", image=" + image + ", imageId=" + imageId + ", name=" + name
                + ", type=" + type + "}";
    }
}
