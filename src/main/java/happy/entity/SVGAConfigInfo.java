/*
 * Holds an animation URL and an audio string, with no logic.
 */
package happy.entity;

public class SVGAConfigInfo {

    public String SvgaUrl;

    public String SvgaAudio;

}
