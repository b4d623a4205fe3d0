package happy.entity;

/**
 * An emoji face of FaceTable.
 */
public class Face {
    public String sName;
}
