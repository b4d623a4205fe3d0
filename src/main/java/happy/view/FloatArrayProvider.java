package happy.view;

/**
 * 浮点数组接口
 */
public interface FloatArrayProvider {

    /**
     * 计算浮点数组
     *
     * @param progress 整数参数
     * @param maxValue 浮点参数
     * @return 浮点数组
     */
    float[] computeValues(int progress, float maxValue);
}
