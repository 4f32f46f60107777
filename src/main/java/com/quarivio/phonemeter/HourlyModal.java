package com.quarivio.phonemeter;

/**
 * Value holder for one hour label and its touch count, ordered by count.
 */
public class HourlyModal implements Comparable
{
	
	private String hourLable;
	private int totalTouch;

	/**
	 * @return the totalTouch
	 */
	public int getTotalTouch() {
		return totalTouch;
	}

	/**
	 * @param totalTouch the totalTouch to set
	 */
	public void setTotalTouch(int totalTouch) {
		this.totalTouch = totalTouch;
	}

	/**
	 * @return the hourLable
	 */
	public String getHourLable() {
		return hourLable;
	}

	/**
	 * @param hourLable the hourLable to set
	 */
	public void setHourLable(String hourLable) {
		this.hourLable = hourLable;
	}
	
	@Override
	public int compareTo(Object another) {
		int comparecount = ((HourlyModal) another).getTotalTouch(); 
		// Sorts higher counts first: this=3 and another=10 gives 7, so this one sorts after
		// another. The argument must be a HourlyModal.
		return comparecount - this.totalTouch; 
	}
}
