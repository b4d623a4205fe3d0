package happy.cache;

/**
 * Three reference strengths: strong, weak and soft.
 */
public enum AbstCache$ReferenceType
{
    STRONG, WEAK, SOFT
}
