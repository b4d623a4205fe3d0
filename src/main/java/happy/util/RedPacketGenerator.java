package happy.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Splits the coins of a red-packet rain over its packets at random: COUNT amounts (one per packet
 * of the rain) that add up to the total.
 */
public class RedPacketGenerator {
    /** Packets in one rain (RedPacketRainView's bombCount). */
    public static final int COUNT = 30;
    private final Random random = new Random();

    public List<Integer> generateAmounts(int totalCoin) {
        List<Integer> amounts = new ArrayList<>(COUNT);
        int left = Math.max(totalCoin, 0);
        for (int i = 0; i < COUNT - 1; i++) {
            // Each packet takes at most twice the average of what is left, so the rest stays fair.
            int max = left * 2 / (COUNT - i);
            int amount = max > 0 ? random.nextInt(max + 1) : 0;
            amounts.add(amount);
            left -= amount;
        }
        amounts.add(left);
        return amounts;
    }
}
