/*
 * Swaps face shortcut text in a message for the bracketed face name, using static maps that other
 * code shares and must fill before the first call.
 */
package happy.util;

import happy.entity.Face;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：表情名称对应表
 */

public class FaceTable {
    // 表情ID和表情内容的映射表
    public static Map<String, Face> faces = new HashMap<String, Face>();
    // 表情别名和表情内容的映射表
    public static Map<String, Face> faceAliases = new HashMap<String, Face>();
    // 表情ID和表情名称的映射表
    public static Map<Integer, String> faceIds = null;
    /**
     * Each key is a shortcut string looked up inside message text, and the value's sName is the
     * name placed between the brackets.
     */
    public static Map<String, Face> faceNameMap = new HashMap<String, Face>();
    public static List<Face> faceList = new ArrayList<Face>();
    public static String replaceFaceTags(String content) {
        try {
            // Replacement runs only when the text holds at least one ASCII capital letter, so "hi
            // :)" comes back unchanged.
            Pattern textPattern = Pattern.compile(".*[A-Z]+.*");
            Matcher matcher = textPattern.matcher(content);
            if (matcher.find()) {
                Iterator<String> it = faceNameMap.keySet().iterator();

                String faceShortName;
                while (it.hasNext()) {
                    faceShortName = it.next();
                    if (content.contains(faceShortName)) {
                        // Keys are visited in HashMap order, so when one shortcut is contained in
                        // another, which one is replaced first is not fixed.
                        content = content.replace(faceShortName,
                                "[" + faceNameMap.get(faceShortName).sName + "]");
                    }
                }
            }
        } catch (Exception e) {
        }
        // On any exception, such as a null message failing in matcher(), the text is returned with
        // whatever replacements were already made.
        return content;
    }

}
