package com.talvevex.myyw.room.bus.event.share;

/**
 * Posted on the EventBus when something in the room asks for the share dialog; the room
 * fragments open it.
 */
public class RoomShareEvent {
}
