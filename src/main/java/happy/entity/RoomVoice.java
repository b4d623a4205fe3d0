/*
 * Plain holder for a voice-room topic: its id, title and poster, two times, two tips, two vote
 * counts, a vote time, a text flag and a state. Every field is public and also has a getter and
 * setter with no extra logic.
 */
package happy.entity;

public class RoomVoice {

	public String topicID;
	public String topicTitle;
	public String topicUsername;
	public String topicUserID;
	public String time1;
	public String time2;
	/**
	 * Boxed Long, so it stays null until set; unboxing the result of getDiTime before it is set
	 * would throw NullPointerException.
	 */
	public Long diTime;
	public String tip1;
	public String tip2;
	/**
	 * Both vote counts start at 0 and change only through their setters or direct field writes.
	 */
	public int vote1;
	public int vote2;
	public int votetime;
	public int enabletxt;
	/**
	 * A new object starts in state 0.
	 */
	public int state=0;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTopicID() {
		return topicID;
	}
	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
	public String getTopicUsername() {
		return topicUsername;
	}
	public void setTopicUsername(String topicUsername) {
		this.topicUsername = topicUsername;
	}
	public String getTopicUserID() {
		return topicUserID;
	}
	public void setTopicUserID(String topicUserID) {
		this.topicUserID = topicUserID;
	}
	public String getTime1() {
		return time1;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public String getTime2() {
		return time2;
	}
	public void setTime2(String time2) {
		this.time2 = time2;
	}
	public Long getDiTime() {
		return diTime;
	}
	public void setDiTime(Long diTime) {
		this.diTime = diTime;
	}
	public String getTip1() {
		return tip1;
	}
	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}
	public String getTip2() {
		return tip2;
	}
	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}
	public int getVote1() {
		return vote1;
	}
	public void setVote1(int vote1) {
		this.vote1 = vote1;
	}
	public int getVote2() {
		return vote2;
	}
	public void setVote2(int vote2) {
		this.vote2 = vote2;
	}
	public int getVotetime() {
		return votetime;
	}
	public void setVotetime(int votetime) {
		this.votetime = votetime;
	}
	public int getEnabletxt() {
		return enabletxt;
	}
	public void setEnabletxt(int enabletxt) {
		this.enabletxt = enabletxt;
	}
	

	/**
	 * Lists every field, starting with state; null fields print as "null".
	 */
	@Override
	public String toString() {
		return "RoomVoice [state=" + state + ", topicTitle=" + topicTitle + ", topicID=" + topicID + ", topicUsername=" + topicUsername + ", topicUserID=" + topicUserID + ", time1=" + time1 + ", time2=" + time2 + ", tip1=" + tip1 + ", tip2=" + tip2 + ", vote1=" + vote1 + ", vote2=" + vote2 + ", votetime=" + votetime + ", enabletxt=" + enabletxt + ", diTime=" + diTime + "]";
	}

}
