/*
 * Chat color configuration: a list of indexed colors and a list of levels. Each level holds the
 * color indexes it may use. Colors compare by index, and Level sorts highest level first.
 */
package happy.entity;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class ChatColor {
    public List<Colors> colors;
    public List<Level> levels;

    public static class Colors {
        public int index;
        public String color;

        /**
         * A Colors equals a ColorIndex with the same index. ColorIndex keeps Object identity
         * equality, so this match holds only when the Colors object is the one calling equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ColorIndex) {
                return ((ColorIndex) obj).index == index;
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Colors)) {
                return false;
            }
            Colors colors = (Colors) obj;
            return index == colors.index;
        }

        /**
         * Hashes on index only, matching what equals compares.
         */
        @Override
        public int hashCode() {
            return Objects.hash(index);
        }
    }

    public static class Level implements Comparable<Level> {
        public int level;
        public List<ColorIndex> colors;

        @Override
        public String toString() {
            return level + " -" + colors.size();
        }

        /**
         * Sorts in descending order: levels 5, 2, 8 sort as 8, 5, 2. A null argument returns 1.
         */
        @Override
        public int compareTo(@NonNull Level o) {
            if (o == null) {
                return 1;
            }
            if (this.level > o.level) {
                return -1;
            } else if (this.level < o.level) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class ColorIndex {
        public int index;
    }
}
