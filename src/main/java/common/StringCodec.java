package common;

/**
 * String编解码器接口
 */
public interface StringCodec {

    /**
     * 编码
     */
    String encode(String str);

    /**
     * 解码
     */
    String decode(String encode);
}
