/*
 * A FIFO buffer of UdpMessage objects that drops the oldest entry once it is over the limit. Reads
 * remove from the front and return null when empty.
 */
package com.belnomex.bevatingting.utils.udp;

import java.util.ArrayList;
import java.util.List;

public class UdpMessageQueue {
	private final int MAX_MESSAGE_COUNT = 64;
	
	private List<UdpMessage> messages;
	
	public UdpMessageQueue(){
		messages = new ArrayList<UdpMessage>();
	}
	
	public void addMessage(UdpMessage udpMessage){
		// The size is checked before adding and uses ">", so the list holds at most 65 messages:
		// at 65 one entry is dropped and one added.
		if(messages.size() > MAX_MESSAGE_COUNT){
			synchronized (this) {
				messages.remove(0);	
			}
		}
		
		synchronized (this) {
			messages.add(udpMessage);
		}
	}
	
	public UdpMessage getMessage(){
		UdpMessage message = null;
		// Returns null when the queue is empty.
		if(messages.size() > 0){
			synchronized (this) {
				message = messages.remove(0);
			}
		}
		return message;
	}
}
