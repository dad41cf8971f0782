/*
 * Holds a list of RoomInfo with a starting capacity of 10, plus a separate count that starts at 0.
 */
package com.zenvevan;

import com.bean.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class Room {
    public short roomNum;
    public List<RoomInfo> roomList;
    
    public Room(){
        if(roomList == null){
            roomList = new ArrayList<RoomInfo>(10);
            roomNum = 0;
        }
    }
}
