/*
 * Holds a byte array with a capacity and a start/end window, where end - start counts the valid
 * bytes. Each constructor that takes a source copies its bytes into a new array instead of sharing
 * it.
 */
package happy.socket;

public class PacketBuffer {
  public byte[] data;
  public int capacity;
  public int start;
  public int end;

  public PacketBuffer() {
    this.data = null;
    this.capacity = 0;
    this.start = 0;
    this.end = 0;
  }

  int getCapacity() {
    return capacity;
  }

  /**
   * Returns a new array holding only the window, so with start 0 and end 6 it copies six bytes.
   */
  byte[] copyRange() {
    int length = end - start;
    byte[] result = new byte[length];
    System.arraycopy(data, start, result, 0, length);
    return result;
  }

  int getRemaining() {
    return end - start;
  }

  void setRange(int s, int e) {
    start = s;
    end = e;
  }

  public PacketBuffer(byte[] source) {
    data = new byte[source.length];
    capacity = source.length;
    System.arraycopy(source, 0, data, 0, source.length);
    start = 0;
    end = source.length;
  }

  public PacketBuffer(int size) {
    data = new byte[size];
    capacity = size;
    start = 0;
    end = 0;
  }

  /**
   * Copies the whole backing array, not just the window, and keeps the same start and end. A
   * source with null data yields a zero-filled array of its capacity.
   */
  public PacketBuffer(PacketBuffer other) {
    data = new byte[other.capacity];
    capacity = other.capacity;
    start = other.start;
    end = other.end;
    if (other.data != null) {
      System.arraycopy(other.data, 0, data, 0, other.capacity);
    }
  }
}
