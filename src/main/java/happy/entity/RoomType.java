/*
 * A type label with name, colour and id; toString returns only the label name.
 */
package happy.entity;

/**
 * 类型标签
 */
public class RoomType {

	public String labelname;
	public String color;
	public int id;
	
	public RoomType(){
		
	}

	public RoomType(String labelname,String color){
		this.labelname = labelname;
		this.color = color;
	}

	@Override
	public String toString() {
		return labelname;
	}
}
