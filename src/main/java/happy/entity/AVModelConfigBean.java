package happy.entity;

import java.io.Serializable;

/**
 * Audio/video model settings carried by a LiveInfoBean.
 */
public class AVModelConfigBean implements Serializable {
}
