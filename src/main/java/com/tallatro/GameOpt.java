/*
 * Turns table events for a four-seat tile game into changes on a shared DeskInfo. It maps server
 * seats to screen positions, derives the wall's start and end slots from two dice, and takes tiles
 * off the 108-slot wall from the front or the back. It also places drawn and discarded tiles and
 * lays out chi, peng, gang and win results. Hands are fixed pools of MaJiong objects: inHandCount
 * marks the live prefix and each tile's draw flag decides whether it is shown, so removing local
 * tiles means hiding tail slots, copying values and bitmaps into the freed positions and
 * re-sorting. Tile bitmaps are loaded by a resource name built from mjname, mjpre and the tile
 * value through the Context held here. DealSeatAndIndex sets mjFirst and mjLast for the wall and
 * laizipi methods, and daoPu sets gangIndex (read by jiepai_back) and, through showKaiGang,
 * last_gang (read by showHuPai).
 */
package com.tallatro;

import android.content.Context;
import android.graphics.Bitmap;

import com.bean.GameMap;
import com.bean.MsgStyle;
import com.zenvevan.CommonPlayer;
import com.zenvevan.MaJiong;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;

import java.util.List;

/**
 * Holds no game state of its own: every method reads and writes the DeskInfo, players or map
 * passed in, and the only field is the Context used for resource lookup.
 */
public class GameOpt {
	/**
	 * Used by every bitmap-loading method to resolve resource ids and to obtain Resources; it is
	 * null after releaseMem.
	 */
	private Context context;
	/**
	 * Stores the Context unchanged; it has to stay valid for as long as tile bitmaps are loaded
	 * through this object.
	 */
	public GameOpt(Context thecontext){
		context=thecontext;
	}
	
	/**
	 * After this call any method that builds a bitmap calls getResources on null and throws a
	 * NullPointerException, which is only swallowed where an enclosing try catches it, as in
	 * jiepai and showLeftMJ.
	 */
	public void releaseMem(){
		context=null;
	}
	
	/**
	 * Fills in the other three players' server seats from players[0].serverseat, which must be one
	 * of the bit values 1, 2, 4 or 8. Index 3 receives the bit after the own seat, index 2 the one
	 * after that and index 1 the one before it, wrapping from 8 to 1; own seat 2 gives
	 * players[3]=4, players[2]=8, players[1]=1. Any other own seat leaves the three entries
	 * unchanged, and only players[0].seat is written.
	 */
	public void flictServeSeatToClientSeat(CommonPlayer players[]){
		byte ownSeat = players[0].serverseat;
		
		players[0].seat = 0;
			
		//根据自己的服务器座位推出其他三家的座位
		switch(ownSeat){
		case 1:
			players[3].serverseat = 2;
			players[2].serverseat = 4;
			players[1].serverseat = 8;
			break;
		case 2:
			players[3].serverseat = 4;
			players[2].serverseat = 8;
			players[1].serverseat = 1;
			break;
		case 4:
			players[3].serverseat = 8;
			players[2].serverseat = 1;
			players[1].serverseat = 2;
			break;
		case 8:
			players[3].serverseat = 1;
			players[2].serverseat = 2;
			players[1].serverseat = 4;
			break;
		default:
			break;
		}
		// Logging only; the loop changes no state.
		for(byte i=0; i<4; i++){
			Debugs.debug("flictServeSeatToClientSeat i = "+i+"serverseat = "+players[i].serverseat	);
		}
	}
	
	/**
	 * Puts the laizipi_wall tile on top of the wall slot at mjLast and loads its image. The slot's
	 * x is kept and its y is raised by the gap between that side's middle and upper wall rows
	 * taken from the GameMap. The image uses mjname and mjpre of the side the slot belongs to, so
	 * mjLast must lie in 0..107 for side to be 0..3.
	 */
	public void FanLai(DeskInfo deskInfo, GameMap map){
		deskInfo.laizipi_wall.x=deskInfo.MaJiongBack[deskInfo.mjLast].x;
		// Each side spans 27 slots: 0..26 is side 0, 27..53 side 1, 54..80 side 2 and 81..107 side
		// 3, so mjLast 60 gives side 2.
		byte side = (byte) (deskInfo.mjLast/27);
		
		switch(side){
		case 0:
			deskInfo.laizipi_wall.y=(short) (deskInfo.MaJiongBack[deskInfo.mjLast].y-(map.player0_mj_wall_middle_top-map.player0_mj_wall_up_top));
			break;
		case 1:
			deskInfo.laizipi_wall.y=(short) (deskInfo.MaJiongBack[deskInfo.mjLast].y-(map.player1_mj_wall_middle_top-map.player1_mj_wall_up_top));
			break;
		case 2:
			deskInfo.laizipi_wall.y=(short) (deskInfo.MaJiongBack[deskInfo.mjLast].y-(map.player2_mj_wall_middle_top-map.player2_mj_wall_up_top));
			break;
		case 3:
			deskInfo.laizipi_wall.y=(short) (deskInfo.MaJiongBack[deskInfo.mjLast].y-(map.player3_mj_wall_middle_top-map.player3_mj_wall_up_top));
			break;
		default:
			break;
		}
		// Same naming rule as getBitmapByValue_normal, without the "s" prefix that mode 1 adds
		// elsewhere.
		String name = deskInfo.mjname[side] + Short.toString((short)(deskInfo.laizipi_wall.getmjValueWithStyle() +deskInfo.mjpre[side]));//side是方位, 前面加名字
		int resId = Tool.getResourceId(context,name);
		Bitmap imgcard = Tool.CreateBitmapById(context.getResources(), resId);
		deskInfo.laizipi_wall.imgrec = imgcard;
	}
	
	/**
	 * Takes the next tile from the front of the wall. Starting at mjFirst, slots whose draw flag
	 * is already false are skipped with wrap-around at 108; the counter ends the scan after at
	 * most 109 steps so an emptied wall cannot loop forever. The slot it stops on is hidden and
	 * mjFirst moves one past it; with mjFirst 5, slots 5 and 6 hidden and 7 shown, slot 7 is
	 * hidden and mjFirst becomes 8.
	 */
	public void jiepai_front(DeskInfo deskInfo){
		int count = 0;	
		//跳过已经被拿走的牌,最多找一圈
		while(false == deskInfo.MaJiongBack[deskInfo.mjFirst].draw){	
			deskInfo.mjFirst = (short)((deskInfo.mjFirst+1)%108);
			if(count++ >= 108) break;
		}
		deskInfo.MaJiongBack[deskInfo.mjFirst].draw = false;
		deskInfo.mjFirst = (short)((deskInfo.mjFirst+1)%108);		//这时设置deskInfo.mjFirst为下一张要接的牌
	}
	
	/**
	 * Takes a replacement tile from the back of the wall. The back end is mjLast rounded down to
	 * the start of its group of three slots, then the position steps back one group per gang
	 * counted in gangIndex; a group whose three slots are all hidden does not use up a gang, so
	 * emptied groups are passed over. From there the first shown slot is searched and hidden.
	 * gangIndex and mjLast are read but not changed.
	 */
	public void jiepai_back(DeskInfo deskInfo, GameMap gameMap){
		int gangS = deskInfo.gangIndex;
		short gangWoLast = deskInfo.mjLast;
		// Offset of mjLast inside its group of three; mjLast 61 gives 1, so the aligned start is
		// 60.
		int linshi = deskInfo.mjLast%3;
		try{
		
			gangWoLast = (short) (gangWoLast-linshi);
			
			// Adding 108 keeps the position in 0..107 when the subtraction goes below zero.
			if(gangWoLast<0){
				gangWoLast += 108;
			}
			Debugs.debug("gangS1  "+gangS+"  gangWoLast"+gangWoLast+"deskInfo.mjLast"+deskInfo.mjLast	);		
			//每杠一次往前退一组
			while(gangS>0){
				gangWoLast= (short) (gangWoLast-3);
				if(gangWoLast<0){
					gangWoLast +=108;
				}
				// The position here is a multiple of three no larger than 105, so +1 and +2 stay
				// inside the 108-slot array.
				if(deskInfo.MaJiongBack[gangWoLast].draw|| deskInfo.MaJiongBack[gangWoLast+1].draw ||deskInfo.MaJiongBack[gangWoLast+2].draw){
					gangS--;
				}
				Debugs.debug("gangS2  "+gangS+"  gangWoLast"+gangWoLast);		
			}
			
			//找到还在牌墙上的牌
			while(false == deskInfo.MaJiongBack[gangWoLast].draw){
				
				if(gangWoLast%3==2){
				
					gangWoLast=(short) (gangWoLast-5); 
				}
				else
				{
					gangWoLast+=1;
				}
				if(gangWoLast<0){
					gangWoLast +=108;
				}
				Debugs.debug("gangWoLast3   "+gangWoLast);
			}
			Debugs.debug("gangS4  "+gangS+"  gangWoLast"+gangWoLast);		
			deskInfo.MaJiongBack[gangWoLast].draw = false;
			
		}catch(Exception e){
			Debugs.debug("jiepai_back出现错误 err");
			
		}
	}
	
	/**
	 * Puts a drawn tile into the hand of the seat in the low four bits of seat, at position
	 * inHandCount. The tile's position is taken either from the slot itself or from a formula that
	 * leaves a gap of 10 after the last hand tile; the local player gets a face image and other
	 * seats the back image for their side. The call also moves a pending discard into its owner's
	 * discard row and clears last_gang. Exceptions are logged and dropped, so an update can stop
	 * part way.
	 */
	public void jiepai(byte seat, DeskInfo deskInfo,int valueB,GameMap map){
		try{
		short mjValue;	
		short c_inhand_top=0,c_inhand_left=0;
			// Masking keeps only the low 16 bits as the tile value, which is also stored as qipai;
			// valueB 0x00050023 gives 0x23.
			mjValue = (short) (0x0000ffff&valueB);
			deskInfo.qipai = mjValue;
			Debugs.debug("接牌牌值 ： "+mjValue+ "valueb = "+valueB);
			// Converts the server seat to the client index 0..3 relative to the local player's
			// server seat.
			byte index = Tool.seatToindex((byte) (seat&0x0000000f), deskInfo.players[0].serverseat);
			// With exactly 12 tiles in hand the slot's own stored x and y are reused and
			// direct_flag is left unchanged; otherwise the position is derived from the first hand
			// tile.
			if(12 == deskInfo.players[index].inHandCount){
				c_inhand_left = deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).x;
				c_inhand_top = deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).y;
			}
			else{
				//接的牌和手牌之间留一点空隙
				switch(index){
				case 0:
							// Seat 0 runs left to right: first tile x plus one width per held tile
							// plus 10; with first x 100, 10 tiles and width 40 the tile goes to
							// 510, and its y is 6 lower than the hand top.
							c_inhand_left =(short) (deskInfo.players[index].inHandMaJiong.get(0).x+deskInfo.players[index].inHandCount*map.player0_mj_inhand_width+10);
							c_inhand_top = (short) (map.player0_mj_inhand_top+6);
						break;
				case 1:
							// Seat 1 steps x back and y forward by one tile per held tile, with
							// the gap of 10 added to y.
							c_inhand_left = (short)(deskInfo.players[index].inHandMaJiong.get(0).x-deskInfo.players[index].inHandCount*map.player1_mj_inhand_xwidth);
							c_inhand_top = (short)(deskInfo.players[index].inHandMaJiong.get(0).y+deskInfo.players[index].inHandCount*map.player1_mj_inhand_yheight+10);
						break;
				case 2:
						// Seat 2 runs right to left, so the gap is subtracted from x; y is copied
						// from the slot being filled.
						c_inhand_left = (short) (deskInfo.players[index].inHandMaJiong.get(0).x-deskInfo.players[index].inHandCount*map.player2_mj_inhand_width-10);
						c_inhand_top = deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).y;
						break;
				case 3:
						// Seat 3 runs upward: both coordinates decrease per tile and the gap is
						// subtracted from y.
						c_inhand_left = (short)(deskInfo.players[index].inHandMaJiong.get(0).x-deskInfo.players[index].inHandCount*map.player3_mj_inhand_xwidth);
						c_inhand_top = (short) (deskInfo.players[index].inHandMaJiong.get(0).y-deskInfo.players[index].inHandCount*map.player3_mj_inhand_yheight-10);
						break;
				default:
						break;
				}
				// direct_flag records the client index only when the gap formula was used.
				deskInfo.direct_flag = index;
			}
			// The seat's back image is assigned first; for the local player it is replaced with a
			// face image just below.
			deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).imgrec = deskInfo.bmp_inhand[index];
			deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).setMj(mjValue);
			deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).x = c_inhand_left;	
			deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).y = c_inhand_top;	
			
			//自己接的牌显示正面
			if(0 == index){
				// Face images for the local hand add 100 to the tile value instead of using mjpre;
				// in mode 1 the name gets an "s" prefix.
				String name2=deskInfo.mjname[index] + Short.toString((short)(deskInfo.players[0].inHandMaJiong.get(deskInfo.players[0].inHandCount).getmjValueWithStyle() + 100));	
				if(1 == ConstVar.CUR_MODE){
					name2 = "s" + name2;
				}
				int resId2 = Tool.getResourceId(context,name2);
				Bitmap imgcard2 = Tool.CreateBitmapById(context.getResources(), resId2);
				
				deskInfo.players[0].inHandMaJiong.get(deskInfo.players[0].inHandCount).imgrec = imgcard2;
				deskInfo.players[0].inHandMaJiong.get(deskInfo.players[0].inHandCount).draw = true;
			}
			else{
				deskInfo.players[index].inHandMaJiong.get(deskInfo.players[index].inHandCount).draw = true;
			}
			// The count rises only after the slot is fully set, so inHandCount always points just
			// past the last prepared slot.
			deskInfo.players[index].inHandCount++;
			//把上一张打出的牌放到出牌区
			if(-1 != deskInfo.last_outmj_index && true == deskInfo.outcard.draw){
					if(1 == ConstVar.CUR_MODE){
						deskInfo.players[deskInfo.last_outmj_index].outMaJiong.get(deskInfo.players[deskInfo.last_outmj_index].outCount).imgrec = getBitmapByValue(deskInfo, deskInfo.last_outmj_index, deskInfo.outcard.getmjValueWithStyle());
					}
					else{
						deskInfo.players[deskInfo.last_outmj_index].outMaJiong.get(deskInfo.players[deskInfo.last_outmj_index].outCount).imgrec = deskInfo.outcard.imgrec;
					}
					deskInfo.players[deskInfo.last_outmj_index].outMaJiong.get(deskInfo.players[deskInfo.last_outmj_index].outCount).draw = true;
					deskInfo.players[deskInfo.last_outmj_index].outCount++;
					deskInfo.outcard.draw = false;
					if(1 == ConstVar.CUR_MODE){
						// lock is true only while the centre bitmap is being recycled.
						deskInfo.lock = true;
						Bitmap tmpimg = deskInfo.outcard.imgrec;
						if(null != tmpimg && false == tmpimg.isRecycled()){
							tmpimg.recycle();
						}
						deskInfo.lock = false;
					}	
				// Marks the pending discard as handled, so the next draw does not move it again.
				deskInfo.last_outmj_index = -1;
			}
			// Cleared so that showHuPai, which falls back to last_gang when no discard is shown,
			// no longer finds a gang meld after a new draw.
			deskInfo.last_gang=-1;
		}catch (Exception e){
			Debugs.debug("in jiepai Exception err:"+e.toString());
		}
	}
	
	/**
	 * Bubble-sorts the live hand by style descending, then value ascending, swapping only value
	 * and bitmap so screen positions and draw flags stay with their slots. The inner bound stops
	 * one short of Sort's, so the last live tile is never compared or moved: a 14-tile hand sorts
	 * positions 0..12 and leaves position 13 alone. A pass without a swap ends the sort early.
	 */
	public void SortHupai (CommonPlayer player, short laizi){
		byte tmp_index = 0;
		for(byte i=tmp_index; i<player.inHandCount - 1; i++){
			boolean flag = false;
			for(byte j=tmp_index; j<player.inHandCount - 2; j++){
				byte hs = player.inHandMaJiong.get(j).getmjStyle();
				byte pm = player.inHandMaJiong.get(j).getmjValue();
				byte hs1 = player.inHandMaJiong.get(j + 1).getmjStyle();
				byte pm1 = player.inHandMaJiong.get(j + 1).getmjValue();
				Debugs.debug("pm = "+pm+" pm1 = "+pm1);
				// Swaps when the left tile has the smaller style, or the same style and the larger
				// value; styles 1 then 2 are swapped so style 2 comes first.
				if(hs<hs1 ||(hs==hs1 && pm>pm1) ){
					//交换元素值
					Bitmap tmpimg = player.inHandMaJiong.get(j).imgrec;
					short tmpvalue = player.inHandMaJiong.get(j).getMj();
					player.inHandMaJiong.get(j).imgrec = player.inHandMaJiong.get(j + 1).imgrec;
					player.inHandMaJiong.get(j).setMj(player.inHandMaJiong.get(j + 1).getMj());
					player.inHandMaJiong.get(j + 1).imgrec = tmpimg;
					player.inHandMaJiong.get(j + 1).setMj(tmpvalue);
					
					flag = true;
				}
			}
			if(!flag){
				break;
			}		
		}
		
	}
	
	/**
	 * Reorders a hand so that up to four tiles equal to laizi come first, followed by the rest in
	 * style-descending, value-ascending order. As in SortHupai only value and bitmap move between
	 * slots, leaving positions and draw flags in place. The gang, chi, peng and play methods call
	 * it after removing tiles so the compacted local hand is shown in order.
	 */
	public void Sort(CommonPlayer player,short laizi){
		byte laizi_count = 0;
		// Holds the ascending positions of at most four laizi tiles; the scan stops once the
		// fourth is found.
		byte[] index = new byte[4];//记录赖子的位置
		for(byte i = 0; i < player.inHandCount; i++){
		
			
			if(player.inHandMaJiong.get(i).getmjValueWithStyle() == laizi ){
				Debugs.debug("have laizi");
				index[laizi_count] = i; 
				laizi_count++;
				if(laizi_count > 3){
					break;
				}
			}
		}
		Debugs.debug("in sort laizi_count = "+laizi_count);
	
		//赖子换到最前面
		for(byte i = 0; i<laizi_count; i++){
			
			if(index[i] > i){
				Bitmap tmpimg = player.inHandMaJiong.get(i).imgrec;
				short tmpvalue = player.inHandMaJiong.get(i).getMj();
				player.inHandMaJiong.get(i).imgrec = player.inHandMaJiong.get(index[i]).imgrec;
				player.inHandMaJiong.get(i).setMj(player.inHandMaJiong.get(index[i]).getMj());
				player.inHandMaJiong.get(index[i]).imgrec = tmpimg;
				player.inHandMaJiong.get(index[i]).setMj(tmpvalue);
			}
		}
		
		for(byte i=laizi_count; i<laizi_count; i++){
		
			if(index[i-laizi_count] > i){
				Bitmap tmpimg = player.inHandMaJiong.get(i).imgrec;
				short tmpvalue = player.inHandMaJiong.get(i).getMj();
				player.inHandMaJiong.get(i).imgrec = player.inHandMaJiong.get(index[i-laizi_count]).imgrec;
				player.inHandMaJiong.get(i).setMj(player.inHandMaJiong.get(index[i-laizi_count]).getMj());
				player.inHandMaJiong.get(index[i-laizi_count]).imgrec = tmpimg;
				player.inHandMaJiong.get(index[i-laizi_count]).setMj(tmpvalue);
			}
		}
		// Sorting starts after the laizi block, so those tiles stay in front.
		byte tmp_index = laizi_count;
		for(byte i=tmp_index; i<player.inHandCount; i++){
			boolean flag = false;
			for(byte j=tmp_index; j<player.inHandCount - 1; j++){
				byte hs = player.inHandMaJiong.get(j).getmjStyle();
				byte pm = player.inHandMaJiong.get(j).getmjValue();
				byte hs1 = player.inHandMaJiong.get(j + 1).getmjStyle();
				byte pm1 = player.inHandMaJiong.get(j + 1).getmjValue();
				if(hs<hs1 ||(hs==hs1 && pm>pm1) ){
					//交换元素值
					Bitmap tmpimg = player.inHandMaJiong.get(j).imgrec;
					short tmpvalue = player.inHandMaJiong.get(j).getMj();
					player.inHandMaJiong.get(j).imgrec = player.inHandMaJiong.get(j + 1).imgrec;
					player.inHandMaJiong.get(j).setMj(player.inHandMaJiong.get(j + 1).getMj());
					player.inHandMaJiong.get(j + 1).imgrec = tmpimg;
					player.inHandMaJiong.get(j + 1).setMj(tmpvalue);
					
					flag = true;
				}
			}
			if(!flag){
				break;
			}		
		}
		index = null;
		Debugs.debug("in sort over ");
	}
	
	/**
	 * Plays a tile for the seat given by its server seat. For the local player the tile with value
	 * mj_value is found, hidden and its hole filled with the last tile before re-sorting; other
	 * seats only lose their last slot. Every branch then places outcard at that seat's map
	 * position and restarts outcard_animation. The calling thread sleeps 90 ms once or twice
	 * inside this method.
	 */
	public void outCard(byte seat,short mj_value,DeskInfo deskInfo, GameMap map) throws InterruptedException{
		byte seatindex = Tool.seatToindex(seat, deskInfo.players[0].serverseat);//0-3方位
		byte card_index=-1;
		MaJiong mj = new MaJiong();
		Debugs.debug("in outcard seatindex="+ seatindex);
		switch(seatindex){
		case 0:
			Debugs.debug("case 0");
			// Moves the last hand tile back by the gap of 10 that jiepai leaves before a drawn
			// tile, so it lines up with the rest.
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).x -= 10;
			// outmj_index is used only when it is inside the hand and holds the same value;
			// otherwise the first matching tile is taken. It is reset to -1 whenever it was in
			// range.
			if(-1 < deskInfo.outmj_index && deskInfo.outmj_index < deskInfo.players[seatindex].inHandCount){	//在索引范围内
				if(mj_value == deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.outmj_index).getmjValueWithStyle()){
					card_index = deskInfo.outmj_index;
				}else{	//否则,遍历所有
					for(byte i = 0; i<deskInfo.players[seatindex].inHandCount; i++){
						if(mj_value == deskInfo.players[seatindex].inHandMaJiong.get(i).getmjValueWithStyle()){
							card_index = i;
							break;
						}
					}
				}
				deskInfo.outmj_index = -1;
			}
			else{	//遍历所有
				for(byte i = 0; i<deskInfo.players[seatindex].inHandCount; i++){
					if(mj_value == deskInfo.players[seatindex].inHandMaJiong.get(i).getmjValueWithStyle()){
						card_index = i;
						break;
					}
				}
			}
			Debugs.debug("in outCard :card_index = "+card_index);
			// card_index stays -1 if no live tile has this value, and then the hand is left
			// untouched apart from the shifted last tile.
			if(-1 != card_index){
				deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = false;	//找到要打的牌之后就不画了
				// The played slot takes the last tile's y before it receives that tile, so the
				// moved tile sits on the hand row.
				deskInfo.players[seatindex].inHandMaJiong.get(card_index).y = deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).y;	
				
				// Saves the last tile's value and bitmap before anything changes, so they can be
				// moved into the played slot.
				mj.setMj(deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).getMj());
				mj.imgrec = deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).imgrec;
				// The animated image is built from the value outcard already holds, not from
				// mj_value, and never carries the mode-1 prefix.
				deskInfo.outcard.imgrec = getBitmapByValue_normal(deskInfo,seatindex, deskInfo.outcard.getmjValueWithStyle());				
				Thread.sleep(90);
				deskInfo.outcard.x = map.outcard0_x;			
				deskInfo.outcard.y = map.outcard0_y;
				// The animation is reset to frame 0 with the current time and the seat index
				// before outcard is flagged for drawing.
				deskInfo.outcard_animation.index = 0;
				deskInfo.outcard_animation.seatindex = 0;
				deskInfo.outcard_animation.last_time = System.currentTimeMillis();
				deskInfo.outcard.draw = true;
				deskInfo.outcard_flag = true;
				
				// The played tile's own bitmap is recycled because outcard now uses a separately
				// loaded image.
				Bitmap tmpimg = deskInfo.players[seatindex].inHandMaJiong.get(card_index).imgrec;
				if(null != tmpimg && false == tmpimg.isRecycled()){
					tmpimg.recycle();
				}
				// If the played tile was not last, the last tile is copied into its slot, the last
				// slot hidden and the hand re-sorted; playing position 4 of 14 moves tile 13 into
				// 4 and leaves 13 live tiles.
				if(card_index != (deskInfo.players[seatindex].inHandCount - 1)){//如果牌的位置不是最后一张牌的时候
					
					deskInfo.players[seatindex].inHandMaJiong.get(card_index).setMj(mj.getMj());
					deskInfo.players[seatindex].inHandMaJiong.get(card_index).imgrec = mj.imgrec;
					deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = true;	//把最后一张牌换到card_index位置上
					Thread.sleep(90);
					deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).draw = false;
					deskInfo.players[seatindex].inHandCount--;
					//最后要把手牌重新排序
					Sort(deskInfo.players[0],deskInfo.laizi.getmjValueWithStyle());
				}else{
					deskInfo.players[seatindex].inHandCount--;
				}
			}else{
				Debugs.debug("打牌里面出错了,在用户手上没有找到对应的牌!");
			}
			break;
		case 1:
			Debugs.debug("case 1");
			// Seat 1 nudges its last tile back by the gap of 10 along y.
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).y -= 10;
			
			// A random 0..99 modulo the hand size picks a slot, e.g. 57 with 14 tiles gives 1;
			// that slot is hidden only across the 90 ms sleep and shown again, while the last slot
			// ends up hidden.
			card_index = (byte)(((int)((100*Math.random())) % deskInfo.players[seatindex].inHandCount));
			Debugs.debug("1:card_index = "+ card_index);
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = false;
			
			deskInfo.outcard.imgrec = getBitmapByValue_normal(deskInfo,seatindex, deskInfo.outcard.getmjValueWithStyle());	
			Thread.sleep(90);
			deskInfo.outcard.x = map.outcard1_x;
			deskInfo.outcard.y = map.outcard1_y;
			deskInfo.outcard_animation.index = 0;
			deskInfo.outcard_animation.seatindex = 1;
			deskInfo.outcard_animation.last_time = System.currentTimeMillis();
			
			deskInfo.outcard.draw = true;
			deskInfo.outcard_flag = true;
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = true;	
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).draw = false;
			// Opponent tiles carry their seat's back image, so hiding the last slot and lowering
			// the count removes a tile.
			deskInfo.players[seatindex].inHandCount--;
			break;
		case 2:
			Debugs.debug("case 2");
			// Seat 2 mirrors seat 1: the gap is undone on x and outcard starts from the seat-2 map
			// position.
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).x += 10;
			
			card_index = (byte)(((int)((100*Math.random())) % deskInfo.players[seatindex].inHandCount));
			Debugs.debug("2:card_index = "+ card_index);
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = false;
			
			deskInfo.outcard.imgrec = getBitmapByValue_normal(deskInfo,seatindex, deskInfo.outcard.getmjValueWithStyle());
			Thread.sleep(90);
			deskInfo.outcard.x = map.outcard2_x;
			deskInfo.outcard.y = map.outcard2_y;
			deskInfo.outcard_animation.index = 0;
			deskInfo.outcard_animation.seatindex = 2;
			deskInfo.outcard_animation.last_time = System.currentTimeMillis();
			deskInfo.outcard.draw = true;
			deskInfo.outcard_flag = true;
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = true;
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).draw = false;
			deskInfo.players[seatindex].inHandCount--;
			break;
		case 3:
			Debugs.debug("case 3");
			// Seat 3 variant: the gap is undone by moving y down by 10 and outcard starts from the
			// seat-3 position.
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).y += 10;
			
			card_index = (byte)(((int)((100*Math.random())) % deskInfo.players[seatindex].inHandCount));
			Debugs.debug("3:card_index = "+ card_index);
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = false;
			
			deskInfo.outcard.imgrec = getBitmapByValue_normal(deskInfo,seatindex, deskInfo.outcard.getmjValueWithStyle());
			Thread.sleep(90);
			deskInfo.outcard.x = map.outcard3_x;
			deskInfo.outcard.y = map.outcard3_y;
			deskInfo.outcard_animation.index = 0;
			deskInfo.outcard_animation.seatindex = 3;
			deskInfo.outcard_animation.last_time = System.currentTimeMillis();
			deskInfo.outcard.draw = true;
			deskInfo.outcard_flag = true;
			deskInfo.players[seatindex].inHandMaJiong.get(card_index).draw = true;	
			deskInfo.players[seatindex].inHandMaJiong.get(deskInfo.players[seatindex].inHandCount-1).draw = false;
			deskInfo.players[seatindex].inHandCount--;
			break;
		default:
			break;
		}
	}
	
	/**
	 *  功能：在玩家手上获取出牌的对象
	 **/
	public MaJiong findOutCardInHand(short card,CommonPlayer player){
		// Returns the first live tile with the given value, or null; the result is the hand's own
		// slot object, so changes to it show up in the hand.
		for(byte i = 0; i<player.inHandCount; i++){
			if(card == player.inHandMaJiong.get(i).getmjValueWithStyle()){
				return player.inHandMaJiong.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Loads a tile image named mjname[seatIndex] followed by the decimal of mjpre[seatIndex] plus
	 * mjValue, with an "s" prefix in mode 1; for an offset of 100 and value 17 the number part is
	 * 117. Callers in this class recycle these images once the tile leaves view.
	 */
	public Bitmap getBitmapByValue(DeskInfo deskInfo, byte seatIndex, short mjValue){
		String name = deskInfo.mjname[seatIndex] + Short.toString((short)(deskInfo.mjpre[seatIndex] + mjValue));
		if(1 == ConstVar.CUR_MODE){
			name = "s"+name;
		}
		int resId = Tool.getResourceId(context,name);
		return Tool.CreateBitmapById(context.getResources(), resId);
	}
	
	/**
	 * Same name rule as getBitmapByValue but never prefixed, whatever the mode; outCard uses it
	 * for the centre discard.
	 */
	public Bitmap getBitmapByValue_normal(DeskInfo deskInfo, byte seatIndex, short mjValue){
		String name = deskInfo.mjname[seatIndex] + Short.toString((short)(deskInfo.mjpre[seatIndex] + mjValue));
		int resId = Tool.getResourceId(context,name);
		return Tool.CreateBitmapById(context.getResources(), resId);
	}
	
	/**
	 * Same unprefixed name, loaded at the given width and height through Tool.CreateBitmapById.
	 */
	public Bitmap getBitmapByValue_scale(DeskInfo deskInfo, byte seatIndex, short mjValue,short width,short height){
		String name = deskInfo.mjname[seatIndex] + Short.toString((short)(deskInfo.mjpre[seatIndex] + mjValue));
		int resId = Tool.getResourceId(context,name);
		return Tool.CreateBitmapById(context.getResources(), resId, width,height);
	}
		
	/**
	 * Derives wall positions from the dealer seat and two dice packed in sezhi, the first die in
	 * the low byte and the second in the next byte. The start side is (seat_east + 13 - d1 - d2)
	 * mod 4 with 27 slots per side, and the start moves three slots per pip of the smaller die.
	 * Example: seat_east 1 with dice 3 and 5: (1+13-8) mod 4 = 2, 2*27 + 3*3 = 63, so start_point
	 * is 63, mjLast 60 and mjFirst (63+48) mod 108 = 3.
	 */
	public void DealSeatAndIndex(byte seat_east, int sezhi, DeskInfo deskInfo){
		
		byte value1 = (byte) sezhi;				//低字节是第一个骰子
		byte value2 = (byte) (sezhi>>8);
		
		byte index =  value1<=value2 ? value1 : value2;
		// For dice of 1..6 and a non-negative seat_east the sum stays positive, so the remainder
		// never gives a negative side.
		deskInfo.mjFirst = (short) ((seat_east + 13 - value1 - value2)%4 * 9 * 3 + index*3);
		deskInfo.mjFirst %= 108;
		// mjLast is the start of the group of three just before the start slot, which jiepai_back
		// and the laizipi methods read.
		deskInfo.mjLast = (short)((deskInfo.mjFirst + 108 - 3)%108);
		deskInfo.start_point = deskInfo.mjFirst;		//记录开始抓牌的位置
		// mjFirst moves 48 slots past the start for the next jiepai_front, while start_point keeps
		// the original slot.
		deskInfo.mjFirst =(short) ((deskInfo.mjFirst + 48)%108);
	}
	
	/**
	 * Inclusive bounding-box test: a touch exactly on the tile's right or bottom edge counts as
	 * inside.
	 */
	public boolean touchInMj(MaJiong mj ,float touchx , float touchy){
		boolean res = false;
		float x = mj.x;
		float y = mj.y;
		float width = mj.getWidth(); 
		float height = mj.getHeight();
		if(touchx>=x && touchx<=(x+width) && touchy>=y && touchy<=(y+height)){
			res = true;
		}
		return res;
	}
	
	/**
	 * Same inclusive rectangle test with short sizes.
	 */
	public boolean touchInChi(float mX,float mY,short mWidth,short mHeight,float x,float y){
		return ((x >= mX) && (x <= (mX+mWidth)) && (y >= mY) && (y <= (mY+mHeight)));
	}

	/**
	 * Same test with int sizes.
	 */
	public boolean ControlInTouch(float mX,float mY,int mWidth,int mHeight,float x,float y){
		return ((x >= mX) && (x <= (mX+mWidth)) && (y >= mY) && (y <= (mY+mHeight)));
	}
		
	/**
	 * Shows an opened horse tile next to the player it points at. The low four bits of
	 * MaValue[index] are taken mod 4 and the target is (dealer index + 1 - value mod 4) mod 4,
	 * which is what the four tables encode. Example: dealer at index 2 and value 7: 7 mod 4 = 3
	 * and (2 + 1 - 3) mod 4 = 0, so player 0 gets the tile.
	 */
	public void OpenMa(DeskInfo deskInfo,byte index){
		
		byte value = (byte) (deskInfo.MaValue[index] & 0x0f);
		byte zhuang_index = 0,ma_index = 0;
		// The dealer is the player whose server seat equals seat_east; if none matches, index 0 is
		// used.
		for(byte i = 0; i<4; i++){	//首先先求出庄家的index
			if(deskInfo.players[i].serverseat == deskInfo.seat_east){
				zhuang_index = i;
				break;
			}
		}
		Debugs.debug("zhuang_index ="+ zhuang_index + " value = "+value);
		switch(zhuang_index){
		case 0:	//如果0是东
			switch(value%4){
			case 0:
				ma_index = 1;
				break;
			case 1:
				ma_index = 0;
				break;
			case 2:
				ma_index = 3;
				break;
			case 3:
				ma_index = 2;
				break;
			default:
				break;
			}		
			break;
		case 1:	//如果1是东
			switch(value%4){
			case 0:
				ma_index = 2;
				break;
			case 1:
				ma_index = 1;
				break;
			case 2:
				ma_index = 0;
				break;
			case 3:
				ma_index = 3;
				break;
			default:
				break;
			}
			break;
		case 2:	//如果2是东
			switch(value%4){
			case 0:
				ma_index = 3;
				break;
			case 1:
				ma_index = 2;
				break;
			case 2:
				ma_index = 1;
				break;
			case 3:
				ma_index = 0;
				break;
			default:
				break;
			}	
			break;
		case 3:	//如果3是东
			switch(value%4){
			case 0:
				ma_index = 0;
				break;
			case 1:
				ma_index = 3;
				break;
			case 2:
				ma_index = 2;
				break;
			case 3:
				ma_index = 1;
				break;
			default:
				break;
			}	
			break;
		default:
			break;
		}
		
		// The tile goes into the first free place, trying the first slot of the laizi, hongzhong,
		// pizi1 and pizi2 rows, then the second slot in the same order, then the third slot of
		// laizi and hongzhong. Rows are judged only by their current counts, so rows filled
		// elsewhere change the order, and when no test matches nothing is shown.
		if(0 == deskInfo.players[ma_index].laiziCount){//在赖子的数组中显示
			Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
			deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).imgrec = img;
			deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).draw = true;
			deskInfo.players[ma_index].laiziCount++;
		}else if(0 == deskInfo.players[ma_index].hongzhongCount){//在红中的数组中显示
			Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
			deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).imgrec = img;
			deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).draw = true;
			deskInfo.players[ma_index].hongzhongCount++;
		}else if(0 == deskInfo.players[ma_index].pizi1Count){
			Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
			deskInfo.players[ma_index].pizi1MaJiong.get(deskInfo.players[ma_index].pizi1Count).imgrec = img;
			deskInfo.players[ma_index].pizi1MaJiong.get(deskInfo.players[ma_index].pizi1Count).draw = true;
			deskInfo.players[ma_index].pizi1Count++;
	    }else if(0 == deskInfo.players[ma_index].pizi2Count){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].pizi2MaJiong.get(deskInfo.players[ma_index].pizi2Count).imgrec = img;
	    	deskInfo.players[ma_index].pizi2MaJiong.get(deskInfo.players[ma_index].pizi2Count).draw = true;
	    	deskInfo.players[ma_index].pizi2Count++;
	    }else if(1 == deskInfo.players[ma_index].laiziCount){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).imgrec = img;
	    	deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).draw = true;
	    	deskInfo.players[ma_index].laiziCount++;
	    }else if(1 == deskInfo.players[ma_index].hongzhongCount){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).imgrec = img;
	    	deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).draw = true;
	    	deskInfo.players[ma_index].hongzhongCount++;
	    }else if(1 == deskInfo.players[ma_index].pizi1Count){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].pizi1MaJiong.get(deskInfo.players[ma_index].pizi1Count).imgrec = img;
	    	deskInfo.players[ma_index].pizi1MaJiong.get(deskInfo.players[ma_index].pizi1Count).draw = true;
	    	deskInfo.players[ma_index].pizi1Count++;
	    }else if(1 == deskInfo.players[ma_index].pizi2Count){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].pizi2MaJiong.get(deskInfo.players[ma_index].pizi2Count).imgrec = img;
	    	deskInfo.players[ma_index].pizi2MaJiong.get(deskInfo.players[ma_index].pizi2Count).draw = true;
	    	deskInfo.players[ma_index].pizi2Count++;
	    }else if(2 == deskInfo.players[ma_index].laiziCount){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).imgrec = img;
	    	deskInfo.players[ma_index].laiziMaJiong.get(deskInfo.players[ma_index].laiziCount).draw = true;
	    	deskInfo.players[ma_index].laiziCount++;
	    }else if(2 == deskInfo.players[ma_index].hongzhongCount){
	    	Bitmap img = getBitmapByValue(deskInfo, ma_index, deskInfo.MaValue[index]);
	    	deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).imgrec = img;
	    	deskInfo.players[ma_index].hongzhongMaJiong.get(deskInfo.players[ma_index].hongzhongCount).draw = true;
	    	deskInfo.players[ma_index].hongzhongCount++;
	    }
	}
	
	/**
	 * Reveals horse tile index with the local player's mjname[0] and the +100 offset used for
	 * local faces, prefixed in mode 1, and marks openma[index] as clicked.
	 */
	public void lookMa(DeskInfo deskInfo, byte index){
		Debugs.debug("lookMa-->MaValue="+deskInfo.MaValue[index]);
		String name = deskInfo.mjname[0] + Short.toString((short)(deskInfo.MaValue[index]+100));
		if(1 == ConstVar.CUR_MODE){
			name = "s"+name;
		}
		int resId = Tool.getResourceId(context,name);
		Bitmap imgcard = Tool.CreateBitmapById(context.getResources(),resId);
		deskInfo.openma[index].imgrec = imgcard;
		deskInfo.openma[index].clicked = true;
		Debugs.debug("lookMa222");
	}
	
    /**
     * Records a horse picked from wall slot index. MaimaIndex is created on first use with 11
     * entries, the last holding how many are recorded. The dice sum has its parity flipped, (sum
     * mod 4)*34 plus twice the smaller die gives a base, and the slot's offset from that base
     * decides acceptance. Example: dice 3 and 5 sum 8, flipped to 9; 9 mod 4 = 1 gives 34, plus
     * 2*3 gives 40, and slot 100 has offset (100 - 40 + 108) mod 108 = 60.
     */
    public void addMaiMa(DeskInfo deskInfo,short index){

		if(null == deskInfo.MaimaIndex){	//最后一位记录已点击的马数
			deskInfo.MaimaIndex = new short[11];
		}
		Debugs.debug("添加买马信息 index = "+index+"点击马的数目为: "+deskInfo.MaimaIndex[10]);
		byte sezhi1 = (byte) deskInfo.sezhi;
		byte sezhi2 = (byte) (deskInfo.sezhi>>8);
		byte sum = (byte) (sezhi1+sezhi2);
		// Even sums go up by one and odd sums down by one: 8 becomes 9, 7 becomes 6.
		if(0 == sum%2){
			sum += 1;
		}else{
			sum -= 1;
		}
		Debugs.debug("sezhi1 = "+sezhi1+"  sezhi2 = "+sezhi2+"sum = "+sum+" index = "+index);
		int i = (sum%4)*34;
		sezhi1 = (sezhi1<=sezhi2?sezhi1:sezhi2);
		short linindex = (short)((index-(i+sezhi1*2)+108)%108);
		Debugs.debug("linindex = "+linindex);
		// Only offsets above 52 are taken: the offset is stored, the count raised and the slot
		// hidden; any smaller offset leaves everything unchanged.
		if(linindex>52){
			deskInfo.MaimaIndex[deskInfo.MaimaIndex[10]] = linindex;
			deskInfo.MaimaIndex[10]++;
			deskInfo.MaJiongBack[index].draw = false;
			// The previous slot wraps, so for slot 0 it would be 107; it is only used for odd
			// slots and only when the offset is not 53.
			short index1=(short)((index+108-1)%108);
			if(1 == (index%2)&&deskInfo.MaJiongBack[index1].draw && linindex != 53){//上下叠放的两张牌,把下面那张移到上面的位置
				deskInfo.MaJiongBack[index1].x = deskInfo.MaJiongBack[index].x;
				deskInfo.MaJiongBack[index1].y = deskInfo.MaJiongBack[index].y;
				
			}
		}
	}
    
    /**
     * 	功能：找到两张要碰的牌,返回它们在手牌中的位置
     **/
    public short Find_Peng(short card, CommonPlayer player, short mjIndex){
    	
    	// Returns the first two positions holding card packed into one short, the first in bits
    	// 8..11 and the second in bits 0..3, so positions 3 and 4 give 0x304. The incoming mjIndex
    	// is overwritten, not read. With fewer than two matches the result is 0, and positions
    	// above 15 do not survive the masks.
    	byte count = 0;
    	for(int i=0; i<player.inHandCount; i++){
    		if(card == player.inHandMaJiong.get(i).getmjValueWithStyle()){
    			switch(count){
    			case 0: 
    				mjIndex = (short) ((i<<8)&0xf00); 
    				count++;
    				break;
    			case 1:
    				mjIndex =(short)((i&0xf)|mjIndex);
    				return mjIndex;
    			}
    		}
    	}
    	return 0;
    }
    
    /**
     * 	功能：找到三张要杠的牌,返回它们在手牌中的位置
     **/
    public short Find_Gang(short card, CommonPlayer player, short mjIndex){
    	
    	// Packs the first three positions holding card, comparing raw getMj values: first in bits
    	// 8..11, second in bits 4..7, third in bits 0..3, so 2, 5 and 9 give 0x259. The scan
    	// covers every slot in the list, including those past inHandCount, and returns 0 with
    	// fewer than three matches.
    	byte count = 0;
    	for(short i=0; i<player.inHandMaJiong.size(); i++){
    		if(player.inHandMaJiong.get(i).getMj() == card){
    			switch(count){
    			case 0: 
    				mjIndex = (short) (((i<<8)&0xf00));
    				count++;
    				break;
    			case 1:
    				mjIndex = (short) (((i<<4)&0xf0)+mjIndex);
    				count++;
    				break;
    			case 2:
    				mjIndex =(short)((i&0xf)+mjIndex);
    				return mjIndex; 
    			}
    		}
    	}
    	return 0;
    }
	
    public boolean can_MingGang(short last_out_card, CommonPlayer player0,DeskInfo deskInfo){
    		// True when at least three live tiles equal the discard; counting stops at three, so a
    		// fourth copy does not change the result.
    		boolean res = false;
    		byte mj_count = 0;
    		for(byte i=0; i<player0.inHandCount; i++){
    			if(last_out_card  == player0.inHandMaJiong.get(i).getmjValueWithStyle()){
    				Debugs.debug("明杠函数："+ (int)last_out_card +"  "+player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				mj_count++;
    				if(3 == mj_count){
    					break;
    				}
    			}
    		}
    		if(3 == mj_count){
    			res = true;
    		}
    	return res;
    }
    
    public boolean can_Peng(short last_out_card, CommonPlayer player0,DeskInfo deskInfo){
		// True when at least two live tiles equal the discard; counting stops at two.
		boolean res = false;
		byte mj_count = 0;
		for(byte i=0; i<player0.inHandCount; i++){
			if(last_out_card == player0.inHandMaJiong.get(i).getmjValueWithStyle()){
				mj_count++;
				if(2 == mj_count){
					break;
				}
			}
		}
		if(mj_count >1){
			res = true;
		}
	return  res;
    }
    
    /**
     * 	功能:看最后出的赖子皮手上是否有两张,可以杠
     **/
    public boolean can_PiziGang(short last_out_card, CommonPlayer player0,DeskInfo deskInfo){
		// Counts only tiles equal to both the laizipi1 value and the discard, so the result is
		// false whenever the discard is not the laizipi tile and true when two such tiles are
		// held.
		boolean res = false;
		byte mj_count = 0;
		short laizipi = deskInfo.laizipi1.getmjValueWithStyle();
		for(byte i=0; i<player0.inHandCount; i++){
			short mj = player0.inHandMaJiong.get(i).getmjValueWithStyle();
			if(mj == laizipi && last_out_card == mj){
				mj_count++;
				if(2 == mj_count){
					break;
				}
			}
		}
		if(mj_count >1){
			res = true;
		}
	return  res;
    }
    
    public byte Find_Gang(DeskInfo deskInfo){
    	// Builds the local player's gang choices in showGang and returns how many were added. Slot
    	// 0 takes a laizi (type 64) or a laizipi set (type 32), and slots 1..3 take concealed sets
    	// of four (type 32) and add-on gangs to existing melds (type 64). A choice is placed only
    	// if its slot is not already drawn, and candidates beyond the third for slots 1..3 are
    	// dropped without being counted.
    	CommonPlayer player0 = deskInfo.players[0];
    	byte gang_count = 0;	//返回可杠的个数
    	deskInfo.showGang.Clear();
    	short laiziMj = deskInfo.laizi.getmjValueWithStyle();
    	short laizipiMj = deskInfo.laizipi1.getmjValueWithStyle();
    	//先遍历看是否有赖子
    	byte i;
    	// Only the first laizi in hand matters: it fills slot 0, sets the count to 1 and ends the
    	// scan.
    	for(i=0; i<player0.inHandCount; i++){
    		short mj = player0.inHandMaJiong.get(i).getmjValueWithStyle();
    		if(mj == laiziMj ){
    			if(false == deskInfo.showGang.gang.get(0).draw){
    				gang_count = 1;
    				deskInfo.showGang.gang.get(0).imgrec = player0.inHandMaJiong.get(i).imgrec;
    				deskInfo.showGang.gang.get(0).setMj(player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				deskInfo.showGang.gang.get(0).gang_type = 64;
    				deskInfo.showGang.gang.get(0).draw = true;
    			}
    			break;
    		}
    	}
    	
    	//手上四张一样的暗杠,或两张赖子皮
    	for(i = 0; i<player0.inHandCount; i++){
    		short mj = player0.inHandMaJiong.get(i).getmjValueWithStyle();
    		short c = getMaJiongCount(player0.inHandMaJiong, mj, player0.inHandCount, i);
    		if(3 == c && mj != laiziMj){
    			if(false == deskInfo.showGang.gang.get(1).draw){
    				gang_count++;
    				deskInfo.showGang.gang.get(1).imgrec = player0.inHandMaJiong.get(i).imgrec;
    				deskInfo.showGang.gang.get(1).setMj(player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				deskInfo.showGang.gang.get(1).gang_type = 32;
    				deskInfo.showGang.gang.get(1).draw = true;
    			}else if(false == deskInfo.showGang.gang.get(2).draw){
    				gang_count++;
    				deskInfo.showGang.gang.get(2).imgrec = player0.inHandMaJiong.get(i).imgrec;
    				deskInfo.showGang.gang.get(2).setMj(player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				deskInfo.showGang.gang.get(2).gang_type = 32;
    				deskInfo.showGang.gang.get(2).draw = true;
    			}else if(false == deskInfo.showGang.gang.get(3).draw){
    				gang_count++;
    				deskInfo.showGang.gang.get(3).imgrec = player0.inHandMaJiong.get(i).imgrec;
    				deskInfo.showGang.gang.get(3).setMj(player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				deskInfo.showGang.gang.get(3).gang_type = 32;
    				deskInfo.showGang.gang.get(3).draw = true;
    			}
    		}else if(2 == c && mj == laizipiMj){
    			 if(false == deskInfo.showGang.gang.get(0).draw){
    				gang_count++;
    				deskInfo.showGang.gang.get(0).imgrec = player0.inHandMaJiong.get(i).imgrec;
    				deskInfo.showGang.gang.get(0).setMj(player0.inHandMaJiong.get(i).getmjValueWithStyle());
    				deskInfo.showGang.gang.get(0).gang_type = 32;
    				deskInfo.showGang.gang.get(0).draw = true;
    			}
    		}
    	}
    	// Add-on gangs: each live meld whose mj_value is neither 0 nor the 145 that showAnGang
    	// writes is compared with every hand tile, and each match fills the next free slot among
    	// 1..3. showChi_Peng stores mj_value only when its first two tiles are equal, and
    	// showHuPai sets it to 0 once the winning tile is read from that meld.
    	for(i = 0; i<player0.optCount; i++){	//这里遍历碰过的牌,看能否补杠
    		Debugs.debug("opt :draw = "+player0.optMaJiong.get(i).draw + " mj_value = "+player0.optMaJiong.get(i).mj_value);
    		if(!(player0.optMaJiong.get(i).draw) || player0.optMaJiong.get(i).mj_value == 0 || player0.optMaJiong.get(i).mj_value == 145)	continue;
			for(byte j=0; j<player0.inHandCount; j++){
				if(player0.optMaJiong.get(i).mj_value == player0.inHandMaJiong.get(j).getmjValueWithStyle()){
					if(false == deskInfo.showGang.gang.get(1).draw){
						gang_count++;
						deskInfo.showGang.gang.get(1).imgrec = player0.inHandMaJiong.get(j).imgrec;
						deskInfo.showGang.gang.get(1).setMj(player0.inHandMaJiong.get(j).getmjValueWithStyle());
						deskInfo.showGang.gang.get(1).gang_type = 64;
						deskInfo.showGang.gang.get(1).draw = true;
					}else if(false == deskInfo.showGang.gang.get(2).draw){
						gang_count++;
						deskInfo.showGang.gang.get(2).imgrec = player0.inHandMaJiong.get(j).imgrec;
						deskInfo.showGang.gang.get(2).setMj(player0.inHandMaJiong.get(j).getmjValueWithStyle());
						deskInfo.showGang.gang.get(2).gang_type = 64;
						deskInfo.showGang.gang.get(2).draw = true;
					}else if(false == deskInfo.showGang.gang.get(3).draw){
						gang_count++;
						deskInfo.showGang.gang.get(3).imgrec = player0.inHandMaJiong.get(j).imgrec;
						deskInfo.showGang.gang.get(3).setMj(player0.inHandMaJiong.get(j).getmjValueWithStyle());
						deskInfo.showGang.gang.get(3).gang_type = 64;
						deskInfo.showGang.gang.get(3).draw = true;
					}
				}
			}
    	}
    	return gang_count;
    }
	
    private short getMaJiongCount(List<MaJiong> inHandMaJiong, short maJiong, byte mj_count, byte index){
    	// Counts tiles equal to maJiong at positions index+1 .. mj_count-1 and returns as soon as
    	// the count passes 2, so the result is 0..3.
    	byte count = 0;
    	for(byte i=(byte) (index+1); i<mj_count; i++){
    		if(inHandMaJiong.get(i).getmjValueWithStyle() == maJiong){
    			count++;
    			if(count > 2){
    				return count;
    			}
    		}
    	}
    	return count;
    }

    public void setLaizipiForXt(DeskInfo deskInfo){
    	// Shows the laizipi tile for the wall slot next to mjLast, scaled to that slot's image
    	// size. A negative mjLast is wrapped by 108 and a position at the end of a group of three
    	// (mod 3 equal to 2) moves one forward; mjLast 62 gives 63, on side 2. The slot is stored
    	// in laiPosition, and the tile's x and y are left as they were.
    	Debugs.debug("deskInfo.mjLast ="+deskInfo.mjLast);
    	short position=deskInfo.mjLast;
    	if(position<0)
    		position=(short) (position+108);
    	if(position%3==2)
    		position=(short) (position+1);
    	deskInfo.laiPosition = position;
    	short side = (short) (position/27);
    	Debugs.debug("mjFirst..position ="+position);
    	String name = deskInfo.mjname[side] + Short.toString((short)(deskInfo.mjpre[side] + deskInfo.laizipi_wall.getmjValueWithStyle()));
    	int resId = Tool.getResourceId(context,name);
    	int w1 = deskInfo.MaJiongBack[position].imgrec.getWidth();
    	int h1 = deskInfo.MaJiongBack[position].imgrec.getHeight();
    	deskInfo.laizipi_wall.imgrec = Tool.CreateBitmapById(context.getResources(),resId,w1,h1);    		
    	deskInfo.laizipi_wall.draw = true;
		deskInfo.laizipi_flag = true;
    }

	/**
	 * Places the laizipi tile over the wall slot at mjLast, loaded at the size of the first slot
	 * of that side. The y offset is the difference between the first two slots of the side; mjLast
	 * 40 is side 1 and gets back[40].y minus (back[28].y - back[27].y). last_direction records the
	 * side.
	 */
	public void setLaizipi(DeskInfo deskInfo, GameMap gameMap){
		Debugs.debug("setLaizipi deskInfo.mjLast ="+deskInfo.mjLast);
		short side = (short) (deskInfo.mjLast/27);//每家27张牌,得到方位
		String name = deskInfo.mjname[side] + Short.toString((short)(deskInfo.mjpre[side] + deskInfo.laizipi_wall.getmjValueWithStyle()));
		int resId = Tool.getResourceId(context,name);
		int w1=0;
		int h1=0;
		name=null;
			
		// These values from slot number side only remain if side falls outside 0..3; every case
		// below overwrites them.
		deskInfo.laizipi_wall.x = deskInfo.MaJiongBack[side].x;
		deskInfo.laizipi_wall.y = deskInfo.MaJiongBack[side].y;
			
		switch(side){
		case 0:
			deskInfo.laizipi_wall.x = deskInfo.MaJiongBack[deskInfo.mjLast].x;
			deskInfo.laizipi_wall.y = (short) (deskInfo.MaJiongBack[deskInfo.mjLast].y -(deskInfo.MaJiongBack[1].y-deskInfo.MaJiongBack[0].y));
			w1 = deskInfo.MaJiongBack[0].imgrec.getWidth();
			h1 = deskInfo.MaJiongBack[0].imgrec.getHeight();
			break;
		case 1:
			deskInfo.laizipi_wall.x = deskInfo.MaJiongBack[deskInfo.mjLast].x;
			deskInfo.laizipi_wall.y = (short) (deskInfo.MaJiongBack[deskInfo.mjLast].y -(deskInfo.MaJiongBack[28].y-deskInfo.MaJiongBack[27].y));
			w1 = deskInfo.MaJiongBack[27].imgrec.getWidth();
			h1 = deskInfo.MaJiongBack[27].imgrec.getHeight();
			break;
		case 2:
			deskInfo.laizipi_wall.x = deskInfo.MaJiongBack[deskInfo.mjLast].x;
			deskInfo.laizipi_wall.y = (short) (deskInfo.MaJiongBack[deskInfo.mjLast].y -(deskInfo.MaJiongBack[55].y-deskInfo.MaJiongBack[54].y));
			w1 = deskInfo.MaJiongBack[54].imgrec.getWidth();
			h1 = deskInfo.MaJiongBack[54].imgrec.getHeight();
			break;
		case 3:
			deskInfo.laizipi_wall.x = deskInfo.MaJiongBack[deskInfo.mjLast].x;
			deskInfo.laizipi_wall.y = (short) (deskInfo.MaJiongBack[deskInfo.mjLast].y -(deskInfo.MaJiongBack[82].y-deskInfo.MaJiongBack[81].y));
			w1 = deskInfo.MaJiongBack[81].imgrec.getWidth();
			h1 = deskInfo.MaJiongBack[81].imgrec.getHeight();
			break;
		default:
			break;
		}
		if(1 == ConstVar.CUR_MODE){
			name = "s"+name;
		}
		deskInfo.last_direction = side;
		deskInfo.laizipi_wall.imgrec = Tool.CreateBitmapById(context.getResources(),resId,w1,h1);	
    	deskInfo.laizipi_wall.draw = true;
		deskInfo.laizipi_flag = true;
	}
	
	/**
	 * 	功能：倒铺,显示吃、碰、杠、胡的结果
	 **/
	 public void daoPu(byte seatindex, int valueA, int valueB, DeskInfo deskInfo, byte seat, GameMap map, MsgStyle msg){
		 // valueA carries the operation in its high 16 bits and the first tile in its low 12 bits;
		 // valueB carries the second tile in bits 16..27 and the third in bits 0..11. Example:
		 // valueA 0x00080023 gives opt 8 and mj1 0x23.
		 short opt = (short) (valueA>>16);
		 short mj1 = (short) (valueA&0xfff);
		 short mj2 = (short) ((valueB>>16)&0xfff);
		 short mj3 = (short) (valueB&0xfff);
		 Debugs.debug("In daoPu:opt = "+opt+"   seatindex = "+seatindex+"  mj1 = "+ mj1+"  mj2 = "+mj2+"  mj3 = "+ mj3+"  valueA = "+valueA+"  valueB = "+valueB);
		 // For the three gang codes msg.arr[0] replaces gangIndex, the count jiepai_back uses to
		 // step back from the end of the wall.
		 if( (opt == 16) || (opt == 32) || (opt == 64) ){
			 deskInfo.gangIndex = msg.arr[0];//更新杠牌标志
		 }
		 
		 Debugs.debug("In daoPu:opt = "+opt+"   seatindex = "+seatindex+"  mj1 = "+ mj1+"  mj2 = "+mj2+"  mj3 = "+ mj3+"  valueA = "+valueA+"  valueB = "+valueB);
		 switch(opt){
		 case 4:	//吃
			 deskInfo.jp_mode = 1;
			 showChi_Peng(deskInfo, seatindex, mj1, mj2, mj3,map,opt);
			 break;
		 case 8:	//碰
			 deskInfo.jp_mode = 1;
			 showChi_Peng(deskInfo, seatindex, mj1, mj2, mj3,map,opt);
			 break;
		case 16:
			if(mj3 != deskInfo.laizipi1.getmjValueWithStyle()){
				// Gang holds one row per seat: entry 0 counts exposed gangs and the k-th stores
				// mj1's low and high nibble at 2k-1 and 2k, so the first exposed gang of 0x23
				// writes 1, 3 and 2 into entries 0, 1 and 2. Four exposed gangs fill entries 1..8,
				// just below the add-on count at 9.
				deskInfo.Gang[seatindex][0]++;//明杠个数++
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][0]*2-1] = (short) (mj1&0xf);
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][0]*2] = (short) ((mj1>>4)&0xf);
				//显示明杠
				deskInfo.jp_mode = 2;
				showGangPai(deskInfo,seatindex,mj1,map);
				break;
			}else if(mj3 == deskInfo.laizipi1.getmjValueWithStyle()){	//如果是赖子皮杠
				deskInfo.jp_mode = 1;
				showChi_PiziGang(deskInfo, seatindex, mj1, mj2, mj3,map,opt);
			}
			break;
		case 32:
			
			if(mj3 != deskInfo.laizipi1.getmjValueWithStyle()){
				// Concealed gangs use entry 18 as their count and store nibbles at 18+2k-1 and
				// 18+2k, so the first one writes entries 19 and 20.
				deskInfo.Gang[seatindex][18]++;//暗杠个数++
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][18]*2 + 18 - 1] = (short) (mj1&0xf);
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][18]*2 + 18] = (short)((mj1>>4)&0xf);
				//显示暗杠
				deskInfo.jp_mode = 2; 
				showAnGang(deskInfo,seatindex,mj1,map);
				break;
			}
			else if(mj3 == deskInfo.laizipi1.getmjValueWithStyle()){
				deskInfo.jp_mode = 1; 
				showPiziHuitouGang(deskInfo,seatindex,mj1,map);
			}
			break;
		case 64:
			if(mj3 != deskInfo.laizi.getmjValueWithStyle()){	//如果是补杠的话
				// Add-on gangs count in entry 9 and store mj3's nibbles at 9+2k-1 and 9+2k; the
				// first writes entries 10 and 11 and the fourth entries 16 and 17, just below the
				// concealed count at 18.
				deskInfo.Gang[seatindex][9]++;//补杠个数++
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][9]*2 + 9 - 1] = (short) (mj3&0xf);
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][9]*2 + 9] = (short)((mj3>>4)&0xf);
				//显示补杠
				deskInfo.jp_mode = 2; 
				showKaiGang(deskInfo,seatindex,mj3);
				break;
			} else if(mj3 == deskInfo.laizi.getmjValueWithStyle()){//赖子杠
				deskInfo.Gang[seatindex][9]++;
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][9]*2 + 9 - 1] = (short) (mj3&0xf);
				deskInfo.Gang[seatindex][deskInfo.Gang[seatindex][9]*2 + 9] = (short)((mj3>>4)&0xf);
				deskInfo.jp_mode = 2;
				showLzGang(deskInfo, seatindex, mj3,map);
			}
			break;
	    case 128:	//胡牌
			deskInfo.jp_mode = 1;
			// Server seats are the distinct bits 1, 2, 4 and 8, so adding each winner once builds
			// the bit mask that showLeftMJ tests with &; adding the same seat twice would carry
			// into another seat's bit.
			deskInfo.hupai_seat += seat;
			showHuPai(deskInfo,seatindex);
			break;
		 default : break;
		}
	}
	
    
     private void showHuPai(DeskInfo deskInfo, byte seatindex) {
 		// Stores the winning tile in hupai_mj_over; with no shown discard and no last_gang the old
 		// value is kept. A shown discard takes precedence and is hidden with its bitmap recycled.
 		// Otherwise the tile comes from the meld packed in last_gang, e.g. 0x21 is meld 1 of
 		// player 2, and that meld's mj_value is set to 0 so Find_Gang no longer offers it.
 		if((true == deskInfo.outcard.draw)||(-1 != deskInfo.last_gang)){	//如果有打出的牌,或者有杠
 			short optmj = 0;
 			if(true == deskInfo.outcard.draw){
 				optmj = deskInfo.outcard.getmjValueWithStyle();
 				deskInfo.outcard.draw = false;
 				if(deskInfo.outcard.imgrec != null && deskInfo.outcard.imgrec.isRecycled() == false){
 					deskInfo.outcard.imgrec.recycle();
 					deskInfo.outcard.imgrec = null;
 				}
 			}else if(-1 != deskInfo.last_gang){
 				//高4位是玩家,低4位是碰杠的位置
 				optmj = deskInfo.players[deskInfo.last_gang>>4].optMaJiong.get(deskInfo.last_gang&0x0f).mj_value;
 				deskInfo.players[deskInfo.last_gang>>4].optMaJiong.get(deskInfo.last_gang&0x0f).mj_value = 0;
 			}
 			deskInfo.hupai_mj_over = optmj;
 		}
 	}

	/**
      * 	显示暗杠,如果是自己的话要把手牌删除,理牌
      **/
     private void showAnGang(DeskInfo deskInfo, byte seatindex, short mj, GameMap map){
    	// Shows a concealed gang: the meld gets three copies of this seat's back image plus the
    	// face image as its fourth tile, and four tiles leave the hand. For the local player the
    	// four positions are found in ascending order, their bitmaps recycled, non-gang tiles from
    	// the last four slots copied into gang positions below them, the last four slots hidden
    	// and the hand re-sorted. Other seats only hide their last four slots.
    	CommonPlayer player = deskInfo.players[seatindex];
 		byte index1=-1, index2=-1, index3=-1,index4=-1;
 		MaJiong tmpmj = new MaJiong();
 		MaJiong tmpmj1 = new MaJiong();
 		MaJiong tmpmj2 = new MaJiong();
 		MaJiong tmpmj3 = new MaJiong();
 		
 		Bitmap imgrec = deskInfo.mjback[seatindex];
 		player.optMaJiong.get(player.optCount).mj1 = imgrec;
 		player.optMaJiong.get(player.optCount).mj2 = imgrec;
 		player.optMaJiong.get(player.optCount).mj3 = imgrec;
 		player.optMaJiong.get(player.optCount).mj_value = mj;
 		
 		Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj);
 		player.optMaJiong.get(player.optCount).mj4 = imgmj1;
 		// 145 is the value Find_Gang skips, so this meld is never offered for an add-on gang.
 		player.optMaJiong.get(player.optCount).mj_value = 145;
        int width;
 		switch(seatindex){
 		case 0:
 					 width = map.player0_opt_width;
 				
 	 					// The hand shifts right by three meld widths plus 8 to make room for the
 	 					// meld; width 40 gives 128.
 	 					for(byte i=0; i<player.inHandCount; i++){
 	 						MaJiong tmpp = player.inHandMaJiong.get(i);
 	 						tmpp.x = (short) (tmpp.x + (width*3 + 8));//往右挪
 	 				
 	 					}
 		
 					// Each later search starts after the previous match, so index1 < index2 <
 					// index3 < index4.
 					for(byte i=0; i<player.inHandCount; i++){
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index1 = i;		
 							break;
 						}
 					}
 					
 					for(byte i=(byte) (index1+1); i<player.inHandCount; i++){
 						if(i==index1) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index2 = i;
 							break;
 						}
 					}
 					for(byte i=(byte) (index2+1); i<player.inHandCount; i++){
 						if(i==index1 || i==index2) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index3 = i;
 							break;
 						}
 					}
 					for(byte i=(byte) (index3+1); i<player.inHandCount; i++){
 						if(i==index1 || i==index2 || i==index3) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index4 = i;
 							break;
 						}
 					}
 					
 					// Missing copies end the call after the shift but before any bitmap is
 					// recycled or tile removed.
 					if((-1 == index1) || (-1==index2) || (-1==index3) || (-1==index4)){
 						Debugs.debug("showAnGang出错,在用户手上没有找到相应的暗杠的牌!");
 						return;
 					}
 					
 					//释放相应位置的图片
 					Bitmap tmpimg1 = player.inHandMaJiong.get(index1).imgrec;
 					Bitmap tmpimg2 = player.inHandMaJiong.get(index2).imgrec;
 					Bitmap tmpimg3 = player.inHandMaJiong.get(index3).imgrec;
 					Bitmap tmpimg4 = player.inHandMaJiong.get(index4).imgrec;
 					if(null != tmpimg1 &&false == tmpimg1.isRecycled()){
 						tmpimg1.recycle();
 					}
 					if(null != tmpimg2 &&false == tmpimg2.isRecycled()){
 						tmpimg2.recycle();
 					}
 					if(null != tmpimg3 && false == tmpimg3.isRecycled()){
 						tmpimg3.recycle();
 					}
 					if(null != tmpimg4 && false == tmpimg4.isRecycled()){
 						tmpimg4.recycle();
 					}
 					/**
 					 * 把最后四张牌换到杠牌的位置,然后隐藏最后四张
 					 */
 					if(index1==player.inHandCount-4 && index2==player.inHandCount-3 && index3==player.inHandCount-2 && index4==player.inHandCount-1){
 						player.inHandMaJiong.get(index1).draw = false;
 						player.inHandMaJiong.get(index2).draw = false;
 						player.inHandMaJiong.get(index3).draw = false;
 						player.inHandMaJiong.get(index4).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 					}else if(index2==player.inHandCount-4){
 						if(index3==player.inHandCount-3){
 							if(index4 == player.inHandCount-2){
 								tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 								tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 							}
 							else if(index4 == player.inHandCount-1){
 								tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 								tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 							}
 							
 							player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 							player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 							player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 							player.inHandCount = (byte) (player.inHandCount - 4);
 							Sort(player,deskInfo.laizi.getmjValueWithStyle());
 						}
 						else if(index3==player.inHandCount-2){
 							if(index4 == player.inHandCount-1){
 								tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 								tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 							
 								player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 								player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 								player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 								player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 								player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 								player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 								player.inHandCount = (byte) (player.inHandCount - 4);
 								Sort(player,deskInfo.laizi.getmjValueWithStyle());
 							}
 							else{
 								Debugs.debug("error in showAnGang!");
 							}
 						}
 					}else if(index2==player.inHandCount-3){
 						if(index3==player.inHandCount-2 && index4==player.inHandCount-1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 							
 							player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 							player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 							player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 							player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 							player.inHandCount = (byte) (player.inHandCount - 4);
 							Sort(player,deskInfo.laizi.getmjValueWithStyle());
 						}else{
 							Debugs.debug("err in AnGang1111");
 						}
 					}
 					else if(index3==player.inHandCount-4){
 						if(index4==player.inHandCount-3){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						}else if(index4==player.inHandCount-2){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						}else if(index4==player.inHandCount-1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						}else{
 							Debugs.debug("err in AnGang222");
 						}
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3==player.inHandCount-3){
 						if(index4==player.inHandCount-2){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						}else if(index4==player.inHandCount-1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 						}else{
 							Debugs.debug("err in AnGang3333!");
 						}
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3==player.inHandCount-2){
 						if(index4==player.inHandCount-1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 							tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 							tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						}else{
 							Debugs.debug("err in AnGang444!");
 						}
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index4==player.inHandCount-4){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index4==player.inHandCount-3){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index4==player.inHandCount-2){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index4==player.inHandCount-1){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else{
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-3).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-3).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount-2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount-2).imgrec;
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount-4).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount-4).imgrec;
 						tmpmj3.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 						tmpmj3.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						
 						player.inHandMaJiong.get(index4).setMj(tmpmj3.getMj());
 						player.inHandMaJiong.get(index4).imgrec = tmpmj3.imgrec;
 						player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						player.inHandCount = (byte) (player.inHandCount - 4);
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					break;
 		case 1:
 					 width = map.player1_opt_yheight;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						// Seat 1 shifts its hand along y by (width - 1) * 3, which is 57 for a
 						// height of 20.
 						tmpp.y = (short) (tmpp.y + (width-1)*3);
 					}	
 			// Opponent hands hold back images only, so hiding the last four slots removes four
 			// tiles.
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 			player.inHandCount = (byte) (player.inHandCount - 4);
 			break;
 		case 2:
 					 width = map.player2_opt_width;
 			
 			for(byte i=0; i<player.inHandCount; i++){
 				MaJiong tmpp = player.inHandMaJiong.get(i);
 				// Seat 2 shifts left by the amount seat 0 shifts right.
 				tmpp.x = (short) (tmpp.x - (width*3 + 8));//往左挪
 		
 			}
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 			player.inHandCount = (byte) (player.inHandCount - 4);
 			break;
 		case 3:
 				 width = map.player3_opt_yheight;
 			for(byte i=0; i<player.inHandCount; i++){
 				MaJiong tmpp = player.inHandMaJiong.get(i);
 				// Seat 3 shifts up along y, mirroring seat 1.
 				tmpp.y = (short) (tmpp.y - (width-1)*3);
 			}
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-4).draw = false;
 			player.inHandCount = (byte) (player.inHandCount - 4);
 			break;
 		default:
 			break;
 		}
 		
 		// The meld becomes visible and optCount advances only when the method gets this far.
 		player.optMaJiong.get(player.optCount).draw = true;
 		player.optCount++;
     }
     
    /**
      * 	显示赖子杠
      **/
     private void showLzGang(DeskInfo deskInfo,byte seatindex,short mj,GameMap map){
    	// Moves one laizi from the hand into the seat's laizi row using this seat's face image.
    	// For the local player the first matching tile is removed by recycling its bitmap, copying
    	// the last tile into its place when it is not already last, hiding the last slot and
    	// re-sorting; other seats just hide their last slot.
    	CommonPlayer player = deskInfo.players[seatindex];
 		byte index1=-1;
 		MaJiong tmpmj = new MaJiong();

 		player.laiziMaJiong.get(player.laiziCount).setMj(mj);

 		Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj);
 		player.laiziMaJiong.get(player.laiziCount).imgrec = imgmj1;
 		player.optMaJiong.get(player.optCount).mj_value = 145;
 		
 		switch(seatindex){
 		case 0:
 			
 					for(byte i=0; i<player.inHandCount; i++){
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index1 = i;	
 							break;
 						}
 					}
 		
 					// Without a laizi in hand the call ends after the laizi row slot has been
 					// filled but before it is shown or counted.
 					if((-1 == index1)){
 						Debugs.debug("showLzGang出错,在用户手上没有找到相应的赖子杠的牌!");
 						return;
 					}
 		
 					//释放相应位置的图片
 					Bitmap tmpimg1 = player.inHandMaJiong.get(index1).imgrec; 
 					if((null != tmpimg1) &&(false == tmpimg1.isRecycled())){
 						tmpimg1.recycle();
 					}
 					if(index1 == player.inHandCount-1){
 						player.inHandMaJiong.get(index1).draw = false;
 					player.inHandCount--;
 					}
 					else{
 		    			tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
 		    			tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
 		    			
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 						
 						player.inHandCount--;
 					
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					break;
 		case 1:
 			
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandCount--;
 			break;
 		case 2:
 			
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandCount--;
 			
 			break;
 		case 3:
 			
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandCount--;
 			break;
 		default:
 			break;
 		}
 		
 		// The laizi row slot is shown and counted only once the hand has been updated.
 		player.laiziMaJiong.get(player.laiziCount).draw = true;
 		player.laiziCount++;
    	
     }
    
    /**
      * 	显示明杠
      **/
     private void showGangPai(DeskInfo deskInfo,byte seatindex,short mj,GameMap map){
    	// Shows an exposed gang made from three hand tiles plus the discard. All four meld images
    	// share one face bitmap and mj_value is set to the tile. The local hand loses its three
    	// matching tiles by tail compaction as in showAnGang, other seats lose their last three
    	// slots, and finally the centre discard is hidden and its bitmap recycled.
    	CommonPlayer player = deskInfo.players[seatindex];
 		byte index1=-1,index2=-1,index3=-1;
 		MaJiong tmpmj = new MaJiong();
 		MaJiong tmpmj1 = new MaJiong();
 		MaJiong tmpmj2 = new MaJiong();
 			
 			// The three positions are located before anything changes, so a missing copy leaves
 			// hand and meld untouched.
 			if(seatindex == 0){
 				for(byte i=0; i<player.inHandCount; i++){
	 					if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
	 						index1 = i;		
	 						break;
	 					}
 				}
 			
 	
 					for(byte i=(byte) (index1+1); i<player.inHandCount; i++){
 				
 						if(i==index1) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index2 = i;
 							break;
 						}
 					}
 					for(byte i=(byte) (index2+1); i<player.inHandCount; i++){
 						if(i==index1 || i==index2) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index3 = i;
 							break;
 						}
 					}
 					if((-1 == index1) || (-1==index2) || (-1==index3)){
 						Debugs.debug("showGangPai出错,在用户手上没有找到要杠的牌!");
 						return;
 					}
 			}
 		
 		Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj);
 		player.optMaJiong.get(player.optCount).mj1 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj2 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj3 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj4 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj_value = mj;
 		
        int width;
 		switch(seatindex){
 		case 0:
 					width = map.player0_opt_width;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.x += (width*3 + 8);//往右挪
 					
 					}
 		
 					Bitmap tmpimg1 = player.inHandMaJiong.get(index1).imgrec;
 					Bitmap tmpimg2 = player.inHandMaJiong.get(index2).imgrec;
 					Bitmap tmpimg3 = player.inHandMaJiong.get(index3).imgrec;
 					if(null != tmpimg1 &&false == tmpimg1.isRecycled()){
 						tmpimg1.recycle();
 					}
 					if(null != tmpimg2 &&false == tmpimg2.isRecycled()){
 						tmpimg2.recycle();
 					}
 					if(null != tmpimg3 && false == tmpimg3.isRecycled()){
 						tmpimg3.recycle();
 					}
 					
 					// Non-gang tiles among the last three slots are copied into gang positions
 					// below them. Example with 13 tiles at 4, 11, 12: slot 10 goes into 4, slots
 					// 10..12 are hidden and the count becomes 10.
 					if(index1 == player.inHandCount - 3 && index2 == player.inHandCount - 2 && index3 == player.inHandCount - 1){
 						player.inHandMaJiong.get(index1).draw = false;
 						player.inHandMaJiong.get(index2).draw = false;
 						player.inHandMaJiong.get(index3).draw = false;
 						player.inHandCount -= 3;
 					}else if(index2 == player.inHandCount - 3){
 						if(index3 == player.inHandCount - 2){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 						}
 						else if(index3 == player.inHandCount - 1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						}
 						else
 						{
 							Debugs.debug("showGangPai  出错1111");
 						}
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index2 == player.inHandCount - 2){
 						if(index3 == player.inHandCount - 1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 							
 							player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 							player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 							
 							player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 							player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 							player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 							player.inHandCount -= 3;
 							Sort(player,deskInfo.laizi.getmjValueWithStyle());
 						}
 						else
 						{
 							Debugs.debug("showGangPai   出错2222");
 						}
 					}else if(index3 == player.inHandCount - 3){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 						
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;

 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
						
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3 == player.inHandCount - 2){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 						
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj1.imgrec =player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;

 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3 == player.inHandCount - 1){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj.imgrec =  player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					else{
 						player.inHandMaJiong.get(index1).draw = false;
 						player.inHandMaJiong.get(index2).draw = false;
 						player.inHandMaJiong.get(index3).draw = false;
 						
 						
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 						
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 						
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 						
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
 						
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
						player.inHandMaJiong.get(index3).draw = true;
 						
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					
 					break;
 		case 1:
 			
 					width = map.player1_opt_yheight;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.y += (width-1)*3;
 					}	
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandCount -= 3;
 			break;
 		case 2:
 			
 					width = map.player2_opt_width;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.x -= width*3 + 8;//往左挪
 				
 					}
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandCount -= 3;
 			break;
 		case 3:
 			
 					width = map.player3_opt_yheight;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.y -= (width-1)*3;
 					}
 					player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 					player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 					player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 					player.inHandCount -= 3;
 			break;
 		default:
 			break;
 		}
 		
 		player.optMaJiong.get(player.optCount).draw = true;
 		player.optCount++;
 		// The discard is now part of the meld, so the centre image is hidden and recycled.
 		deskInfo.outcard.draw = false;
 		if((null != deskInfo.outcard.imgrec) && (false==deskInfo.outcard.imgrec.isRecycled())){
 				deskInfo.outcard.imgrec.recycle();
 				deskInfo.outcard.imgrec = null;
 		}
     }
    
    /**
   	 * 	功能：吃碰牌的表现
   	 * 	参数：type: 4 为吃, 8 为碰
   	 **/
   	private void showChi_Peng(DeskInfo deskInfo, byte seatindex, short mj1, short mj2, short mj3, GameMap map, short type){

   		// Shows a chi (type 4) or peng (type 8). The local player must hold mj1 and mj2: mj1 is
   		// found first and mj2 at any other position, so index2 may come before index1. Peng shows
   		// mj1's face three times and chi shows mj1, mj2 and mj3; mj_value is set only when mj1
   		// equals mj2, which is what Find_Gang matches for add-on gangs. Two tiles leave the hand
   		// and the centre discard is hidden and recycled.
   		CommonPlayer player = deskInfo.players[seatindex];
   		byte index1=-1, index2=-1;
   		MaJiong tmpmj = new MaJiong();
   		MaJiong tmpmj1 = new MaJiong();

   		if(seatindex == 0){
   			for(byte i=0; i<player.inHandCount; i++){
   		
   				if(mj1 == player.inHandMaJiong.get(i).getmjValueWithStyle()){
   					index1 = i;		
   					break;
   				}
   			}
   	
    				for(byte i=0; i<player.inHandCount; i++){
    					if(i==index1) continue;
    			
    					if(mj2 == player.inHandMaJiong.get(i).getmjValueWithStyle()){
    						index2 = i;
    						break;
    					}
    				}
    				
    				// Both hand positions are checked before any change is made.
    				if((-1 == index1) || (-1==index2)){
    					Debugs.debug("showChi_Peng："+"出错,在用户手上没有找到要吃碰的牌");
    					return;
    				}
   				
   		}
   		
   		if(8 ==type){
   		
   			Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj1);
   			player.optMaJiong.get(player.optCount).mj1 = imgmj1;
   			player.optMaJiong.get(player.optCount).mj2 = imgmj1;
   			player.optMaJiong.get(player.optCount).mj3 = imgmj1;
   		}
   		else if(4 ==type){
   			
    			Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj1);
    			Bitmap imgmj2 = getBitmapByValue(deskInfo, seatindex, mj2);
    			Bitmap imgmj3 = getBitmapByValue(deskInfo, seatindex, mj3);
    			player.optMaJiong.get(player.optCount).mj1 = imgmj1;
    			player.optMaJiong.get(player.optCount).mj2 = imgmj2;
    			player.optMaJiong.get(player.optCount).mj3 = imgmj3;
   		}

   		if(mj1 == mj2){
   			Debugs.debug("碰牌倒铺!");
   			player.optMaJiong.get(player.optCount).mj_value = mj1;
   		}
   	
   		Bitmap tmpimg1,tmpimg2;

   		    int width;
    switch(seatindex){
    case 0:
    
    		width = map.player0_opt_width;
    		for(byte i=0; i<player.inHandCount; i++){
    			MaJiong tmpp = player.inHandMaJiong.get(i);
    			tmpp.x = (short) (tmpp.x + (width*3 + 8));//往右挪
   				
   			}
       
    tmpimg1 = player.inHandMaJiong.get(index1).imgrec;
    tmpimg2 = player.inHandMaJiong.get(index2).imgrec;
    if(null != tmpimg1 &&false == tmpimg1.isRecycled()){
				tmpimg1.recycle();
			}
			if(null != tmpimg2 &&false == tmpimg2.isRecycled()){
				tmpimg2.recycle();
			}
    // Both already in the last two slots: hide them. Otherwise the non-meld tile from the last two
    // slots is copied into the meld position below; with 14 tiles at 3 and 13, slot 12 goes into
    // 3.
    if(index1 == player.inHandCount - 2 && index2 == player.inHandCount - 1){
				player.inHandMaJiong.get(index1).draw = false;
				player.inHandMaJiong.get(index2).draw = false;
				player.inHandCount -= 2;
			}else if(index2 == player.inHandCount - 1){
				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
    				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
				player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
				player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
				player.inHandCount -= 2;
			}else if(index1 == player.inHandCount - 1){
				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
				player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
				player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
				player.inHandCount -= 2;
			}
			else if(index2 == player.inHandCount - 2){
				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
				player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
				player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
				player.inHandCount -= 2;
			}
			else{
    				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
    				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
    			
    				tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
    				tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
			
    			
    				player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
    				player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
    			
    				player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
    				player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
    			
    				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
    				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
    
    				player.inHandMaJiong.get(index1).draw = true;
 					player.inHandMaJiong.get(index2).draw = true;
    						
    				player.inHandCount -= 2;
    				Sort(player,deskInfo.laizi.getmjValueWithStyle());
			}    
    	break;
    case 1:
    			width = map.player1_opt_yheight;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.y = (short) (tmpp.y + (width-1)*3);
    			}	
    // Other seats lose their last two slots.
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    case 2:
    			width = map.player2_opt_width;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.x = (short) (tmpp.x - (width*3 + 8));//往左挪
    		
    			}
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    case 3:
    			width = map.player3_opt_yheight;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.y = (short) (tmpp.y - (width-1)*3);
    			}
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    default:
    break;
   }		
   	player.optMaJiong.get(player.optCount).draw = true;
   	player.optCount++;
   	deskInfo.outcard.draw = false;
   	if((null != deskInfo.outcard.imgrec) && (false==deskInfo.outcard.imgrec.isRecycled())){
   		deskInfo.outcard.imgrec.recycle();
   		deskInfo.outcard.imgrec = null;
   	}
   	
   			
   }
   	
   	/**
   	 * 	功能：碰赖子皮杠的表现
   	 * 	参数：type: 4 为吃, 16 为赖子皮杠
   	 **/
   	private void showChi_PiziGang(DeskInfo deskInfo, byte seatindex, short mj1, short mj2, short mj3, GameMap map, short type){

   		// Same steps as showChi_Peng for a laizipi gang; daoPu calls it with type 16, so three
   		// copies of mj1's face fill the meld and two tiles leave the local hand. mj_value is set
   		// when mj1 equals mj2, which puts this meld into Find_Gang's add-on check.
   		CommonPlayer player = deskInfo.players[seatindex];
   		byte index1=-1, index2=-1;
   		MaJiong tmpmj = new MaJiong();
   		MaJiong tmpmj1 = new MaJiong();

   		if(seatindex == 0){
   			for(byte i=0; i<player.inHandCount; i++){
   		
   				if(mj1 == player.inHandMaJiong.get(i).getmjValueWithStyle()){
   					index1 = i;		
   					break;
   				}
   			}
   	
    				for(byte i=0; i<player.inHandCount; i++){
    					if(i==index1) continue;
    			
    					if(mj2 == player.inHandMaJiong.get(i).getmjValueWithStyle()){
    						index2 = i;
    						break;
    					}
    				}
    				
    				if((-1 == index1) || (-1==index2)){
    					Debugs.debug("showChi_Peng："+"出错,在用户手上没有找到要吃碰的牌");
    					return;
    				}
   				
   		}
   		
   		// daoPu passes 16, so the chi branch below is not reached from there.
   		if(16 ==type){
   		
   			Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj1);
   			player.optMaJiong.get(player.optCount).mj1 = imgmj1;
   			player.optMaJiong.get(player.optCount).mj2 = imgmj1;
   			player.optMaJiong.get(player.optCount).mj3 = imgmj1;
   		}
   		else if(4 ==type){
   			
    			Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj1);
    			Bitmap imgmj2 = getBitmapByValue(deskInfo, seatindex, mj2);
    			Bitmap imgmj3 = getBitmapByValue(deskInfo, seatindex, mj3);
    			player.optMaJiong.get(player.optCount).mj1 = imgmj1;
    			player.optMaJiong.get(player.optCount).mj2 = imgmj2;
    			player.optMaJiong.get(player.optCount).mj3 = imgmj3;
   		}

   		if(mj1 == mj2){
   			Debugs.debug("碰牌倒铺!");
   			player.optMaJiong.get(player.optCount).mj_value = mj1;
   		}
   	
   		Bitmap tmpimg1,tmpimg2;

   		    int width;
    switch(seatindex){
    case 0:
    
    		width = map.player0_opt_width;
    		for(byte i=0; i<player.inHandCount; i++){
    			MaJiong tmpp = player.inHandMaJiong.get(i);
    			tmpp.x = (short) (tmpp.x + (width*3 + 8));//往右挪
   				
   			}
       
    tmpimg1 = player.inHandMaJiong.get(index1).imgrec;
    tmpimg2 = player.inHandMaJiong.get(index2).imgrec;
    if(null != tmpimg1 &&false == tmpimg1.isRecycled()){
				tmpimg1.recycle();
			}
			if(null != tmpimg2 &&false == tmpimg2.isRecycled()){
				tmpimg2.recycle();
			}
    // Same two-slot tail compaction as in showChi_Peng.
    if(index1 == player.inHandCount - 2 && index2 == player.inHandCount - 1){
				player.inHandMaJiong.get(index1).draw = false;
				player.inHandMaJiong.get(index2).draw = false;
				player.inHandCount -= 2;
			}else if(index2 == player.inHandCount - 1){
				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
    				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
				player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
				player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
				player.inHandCount -= 2;
			}
			else if(index2 == player.inHandCount - 2){
				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
				player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
				player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
				player.inHandCount -= 2;
			}
			else{
    				tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
    				tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
    			
    				tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
    				tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
			
    			
    				player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
    				player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
    			
    				player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
    				player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
    			
    				player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
    				player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
    
    				player.inHandMaJiong.get(index1).draw = true;
 					player.inHandMaJiong.get(index2).draw = true;
    						
    				player.inHandCount -= 2;
    				Sort(player,deskInfo.laizi.getmjValueWithStyle());
			}    
    	break;
    case 1:
    			width = map.player1_opt_yheight;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.y = (short) (tmpp.y + (width-1)*3);
    			}	
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    case 2:
    			width = map.player2_opt_width;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.x = (short) (tmpp.x - (width*3 + 8));//往左挪
    		
    			}
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    case 3:
    			width = map.player3_opt_yheight;
    			for(byte i=0; i<player.inHandCount; i++){
    				MaJiong tmpp = player.inHandMaJiong.get(i);
    				tmpp.y = (short) (tmpp.y - (width-1)*3);
    			}
    player.inHandMaJiong.get(player.inHandCount-1).draw = false;
    player.inHandMaJiong.get(player.inHandCount-2).draw = false;
    player.inHandCount -= 2;
    break;
    default:
    break;
   }		
   	player.optMaJiong.get(player.optCount).draw = true;
   	player.optCount++;
   	deskInfo.outcard.draw = false;
   	if((null != deskInfo.outcard.imgrec) && (false==deskInfo.outcard.imgrec.isRecycled())){
   		deskInfo.outcard.imgrec.recycle();
   		deskInfo.outcard.imgrec = null;
   	}
   	
   			
   }
   	
    /**
      * 	显示赖子皮回头杠,如果是自己的话要把手牌删除,理牌
      **/
     private void showPiziHuitouGang(DeskInfo deskInfo, byte seatindex, short mj, GameMap map){
    	// Shows a laizipi gang that takes three tiles from the hand: the meld gets three copies of
    	// the face image, no fourth tile, and mj_value is not written. Hand handling matches
    	// showGangPai, including hiding and recycling the centre discard at the end.
    	CommonPlayer player = deskInfo.players[seatindex];
 		byte index1=-1,index2=-1,index3=-1;
 		MaJiong tmpmj = new MaJiong();
 		MaJiong tmpmj1 = new MaJiong();
 		MaJiong tmpmj2 = new MaJiong();
 			
 				if(seatindex == 0){
 					for(byte i=0; i<player.inHandCount; i++){
 				
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index1 = i;		
 							break;
 						}
 					}
 			
 	
 					for(byte i=(byte) (index1+1); i<player.inHandCount; i++){
 				
 						if(i==index1) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index2 = i;
 							break;
 						}
 					}
 					for(byte i=(byte) (index2+1); i<player.inHandCount; i++){
 						if(i==index1 || i==index2) continue;
 						if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 							index3 = i;
 							break;
 						}
 					}
 					if((-1 == index1) || (-1==index2) || (-1==index3)){
 						Debugs.debug("showGangPai出错,在用户手上没有找到要杠的牌!");
 						return;
 					}
 						
 				}
 		
 		Bitmap imgmj1 = getBitmapByValue(deskInfo, seatindex, mj);
 		player.optMaJiong.get(player.optCount).mj1 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj2 = imgmj1;
 		player.optMaJiong.get(player.optCount).mj3 = imgmj1;
 		int width;
 		switch(seatindex){
 		case 0:
 			
 					width = map.player0_opt_width;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.x += (width*3 + 8);//往右挪
 					
 					}
 		
 		
 					Bitmap tmpimg1 = player.inHandMaJiong.get(index1).imgrec;
 					Bitmap tmpimg2 = player.inHandMaJiong.get(index2).imgrec;
 					Bitmap tmpimg3 = player.inHandMaJiong.get(index3).imgrec;
 					if(null != tmpimg1 &&false == tmpimg1.isRecycled()){
 						tmpimg1.recycle();
 					}
 					if(null != tmpimg2 &&false == tmpimg2.isRecycled()){
 						tmpimg2.recycle();
 					}
 					if(null != tmpimg3 && false == tmpimg3.isRecycled()){
 						tmpimg3.recycle();
 					}
 		
 					// Same three-slot tail compaction as in showGangPai.
 					if(index1 == player.inHandCount - 3 && index2 == player.inHandCount - 2 && index3 == player.inHandCount - 1){
 						player.inHandMaJiong.get(index1).draw = false;
 						player.inHandMaJiong.get(index2).draw = false;
 						player.inHandMaJiong.get(index3).draw = false;
 						player.inHandCount -= 3;
 					}else if(index2 == player.inHandCount - 3){
 						if(index3 == player.inHandCount - 2){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 						}
 						else if(index3 == player.inHandCount - 1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						}
 						else
 						{
 							Debugs.debug("showGangPai  出错1111");
 						}
 						player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 		
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index2 == player.inHandCount - 2){
 						if(index3 == player.inHandCount - 1){
 							tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 							tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 		
 							player.inHandMaJiong.get(index1).setMj(tmpmj.getMj());
 							player.inHandMaJiong.get(index1).imgrec = tmpmj.imgrec;
 		
 							player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 							player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 							player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 							player.inHandCount -= 3;
 							Sort(player,deskInfo.laizi.getmjValueWithStyle());
 						}
 						else
 						{
 							Debugs.debug("showGangPai   出错2222");
 						}
 					}else if(index3 == player.inHandCount - 3){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 		
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 		
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 		
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;

 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 		
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 		
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3 == player.inHandCount - 2){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 		
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj1.imgrec =player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 		
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 		
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;

 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 		
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 		
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}else if(index3 == player.inHandCount - 1){
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj.imgrec =  player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 		
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 		
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
 		
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 		
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 		
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					else{
 						player.inHandMaJiong.get(index1).draw = false;
 						player.inHandMaJiong.get(index2).draw = false;
 						player.inHandMaJiong.get(index3).draw = false;
 		
 						
 						tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount - 1).getMj());
 						tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount - 1).imgrec;
 		
 						tmpmj1.setMj(player.inHandMaJiong.get(player.inHandCount - 2).getMj());
 						tmpmj1.imgrec = player.inHandMaJiong.get(player.inHandCount - 2).imgrec;
 						
 						tmpmj2.setMj(player.inHandMaJiong.get(player.inHandCount - 3).getMj());
 						tmpmj2.imgrec = player.inHandMaJiong.get(player.inHandCount - 3).imgrec;
 		
 						
 						player.inHandMaJiong.get(index1).setMj(tmpmj1.getMj());
 						player.inHandMaJiong.get(index1).imgrec = tmpmj1.imgrec;
 		
 						player.inHandMaJiong.get(index2).setMj(tmpmj.getMj());
 						player.inHandMaJiong.get(index2).imgrec = tmpmj.imgrec;
 		
 						player.inHandMaJiong.get(index3).setMj(tmpmj2.getMj());
 						player.inHandMaJiong.get(index3).imgrec = tmpmj2.imgrec;
 						
 						player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 2).draw = false;
 						player.inHandMaJiong.get(player.inHandCount - 3).draw = false;
 						
 						player.inHandMaJiong.get(index1).draw = true;
						player.inHandMaJiong.get(index2).draw = true;
 						player.inHandMaJiong.get(index3).draw = true;
 						
 						player.inHandCount -= 3;
 						Sort(player,deskInfo.laizi.getmjValueWithStyle());
 					}
 					
 					break;
 		case 1:
 			
 					 width = map.player1_opt_yheight;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.y += (width-1)*3;
 					}	
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandCount -= 3;
 			break;
 		case 2:
 			
 					 width = map.player2_opt_width;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.x -= width*3 + 8;//往左挪
 				
 					}
 			player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 			player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 			player.inHandCount -= 3;
 			break;
 		case 3:
 			
 					 width = map.player3_opt_yheight;
 					for(byte i=0; i<player.inHandCount; i++){
 						MaJiong tmpp = player.inHandMaJiong.get(i);
 						tmpp.y -= (width-1)*3;
 					}
 					player.inHandMaJiong.get(player.inHandCount-1).draw = false;
 					player.inHandMaJiong.get(player.inHandCount-2).draw = false;
 					player.inHandMaJiong.get(player.inHandCount-3).draw = false;
 					player.inHandCount -= 3;
 			break;
 		default:
 			break;
 		}
 		
 		player.optMaJiong.get(player.optCount).draw = true;
 		player.optCount++;
 		deskInfo.outcard.draw = false;
 		if((null != deskInfo.outcard.imgrec) && (false==deskInfo.outcard.imgrec.isRecycled())){
 				deskInfo.outcard.imgrec.recycle();
 				deskInfo.outcard.imgrec = null;
 		}
     }
    
    
     /**
      * 	显示补杠,把第四张牌加到碰过的牌上
      **/
     private void showKaiGang(DeskInfo deskInfo, byte seatindex, short mj){
    	// Adds a fourth tile to the first meld whose mj_value equals mj, reusing that meld's first
    	// image as the fourth, and records the meld in last_gang for showHuPai. The local player
    	// must hold the tile; it is removed by recycling its bitmap and filling its slot with the
    	// last tile before re-sorting. Other seats hide their last slot. If no meld matches,
    	// nothing changes.
    	CommonPlayer player = deskInfo.players[seatindex];
 		byte card_index=-1;
 		MaJiong tmpmj = new MaJiong();
 		boolean specilMj = false;
 			if(seatindex == 0){
 				
 				for(byte i=0; i<player.inHandCount; i++){
 					if(mj == player.inHandMaJiong.get(i).getmjValueWithStyle()){
 						card_index = i;		
 						break;
 					}
 				}
 				
 				if(-1 == card_index){
 					Debugs.debug("showKaiGang出错，在用户手上没有找到要杠的牌!");
 					return;
 				}
 			}
 		
 		if(false == specilMj){
 			byte tmpcount = player.optCount;
 			for(byte i=0; i<tmpcount; i++){
 				if(player.optMaJiong.get(i).mj_value == mj){
 					Debugs.debug("找到碰杠的牌  牌值为:"+mj);
   			
    				player.optMaJiong.get(i).mj4 = player.optMaJiong.get(i).mj1;
   				//高4位是玩家,低4位是碰杠的位置
   				deskInfo.last_gang = (byte) ( ((i)&0x0f) | ((seatindex<<4)&0xf0) );
   				// Opponent tiles are backs, so removing the last slot stands for removing the
   				// tile.
   				if(seatindex !=0 ){
   					player.inHandMaJiong.get(player.inHandCount - 1).draw = false;
   					player.inHandCount--;
   					return;
   				}
   					// card_index is only set for the local player, the only seat that reaches this
   					// point.
   					Bitmap tmpimg = deskInfo.players[seatindex].inHandMaJiong.get(card_index).imgrec;
   					if(null != tmpimg && false == tmpimg.isRecycled()){
   						tmpimg.recycle();
   					}
   					player.inHandMaJiong.get(card_index).draw = false;
   				
   					tmpmj.setMj(player.inHandMaJiong.get(player.inHandCount-1).getMj());
   					tmpmj.imgrec = player.inHandMaJiong.get(player.inHandCount-1).imgrec;
   		
   					if(card_index != (deskInfo.players[seatindex].inHandCount - 1)){//如果牌的位置不是最后一张牌的时候

   						player.inHandMaJiong.get(card_index).setMj(tmpmj.getMj());
   						player.inHandMaJiong.get(card_index).imgrec = tmpmj.imgrec;
   						
   						player.inHandMaJiong.get(player.inHandCount-1).draw = false;
   						player.inHandMaJiong.get(card_index).draw = true;
   						player.inHandCount--;
   						Sort(player,deskInfo.laizi.getmjValueWithStyle());
   						return;
   					}
   					player.inHandCount--;
   					return;
				}
   			}
 			return;
 		}
     }

	
	/**
	 * Collects each seat's revealed hand over several messages, then lays all four out face up. Up
	 * to four tile values arrive per call and are appended to daopumj[seatindex] until its count
	 * in entry 14 reaches inHandCount. Only when every seat is complete are the lists sorted and
	 * written into the hand slots. daopumj is then set to null, as it is on any exception, so a
	 * new buffer is needed before it is used again.
	 */
	public void showLeftMJ(byte seatindex, int valueA, int valueB, DeskInfo deskInfo, char[] mjname, short[] mjpre,GameMap map){
		try{
			short[] mj = new short[4];
			// Order of the four values: low byte of valueB, low byte of valueB's high half, then
			// the same two for valueA; zero means no tile.
			mj[0] = (short) (valueB & 0xff);
			mj[1] = (short) ((valueB>>16)&0xff);
			mj[2] = (short) (valueA & 0xff);
			mj[3] = (short) ((valueA>>16)&0xff);
			byte index=0, k=0;
			// The first zero among entries 0..13 is the next free position; a full list leaves
			// index at 0.
			for(byte i=0; i<14; i++){
				if(deskInfo.daopumj[seatindex][i] == 0){
					index = i;
					break;
				}
			}
			
			Debugs.debug("showLeftMj inHandCount = "+deskInfo.players[seatindex].inHandCount );
			
			//daopumj[x][14]记录已收到的牌数
			while(deskInfo.daopumj[seatindex][14] < deskInfo.players[seatindex].inHandCount){
				if( (mj[k] != 0) && index<15 && index>=0){
					Debugs.debug("in showLeftMJ seatindex = "+seatindex+"  index = "+index+" players[seatindex].inHandCount = "+deskInfo.players[seatindex].inHandCount+" deskInfo.daopumj[seatindex][14] = "+deskInfo.daopumj[seatindex][14]);
					deskInfo.daopumj[seatindex][index] = mj[k];
					deskInfo.daopumj[seatindex][14]++;
					index++;
				}
				k++;
				if(k>3)  break;
			}
			mj = null;
			Debugs.debug("daopumj0 = "+deskInfo.daopumj[0][14]+"daopumj1 = "+deskInfo.daopumj[1][14]+"daopumj2 = "+deskInfo.daopumj[2][14]+"daopumj3 = "+deskInfo.daopumj[3][14]);

			byte over_count = 0;
			for(byte i=0; i<4; i++){
				if(deskInfo.daopumj[i][14] == deskInfo.players[i].inHandCount){
					over_count++;
					Debugs.debug("over_count = "+over_count);
				}
			}
			
			// Returns until all four seats have received as many tiles as they hold.
			if(over_count != 4) return;
			
			for(byte i=0; i<4; i++){
				// A winner whose hand size is 2 above a multiple of 3 (14, 11, 8...) keeps its
				// last tile unsorted; 14 gives (14 - 2) % 3 = 0.
				if( ((deskInfo.players[i].serverseat&deskInfo.hupai_seat)!=0) && ((deskInfo.players[i].inHandCount-2)%3 == 0) ){
					
					Sort_Card(deskInfo.daopumj[i], true);
				}else{
					Sort_Card(deskInfo.daopumj[i], false);
				}
			}
			
			deskInfo.laizipi_flag = false;
			Bitmap tmpimg2 = null;
			Debugs.debug("over_count ="+over_count+" hupai_seat = "+deskInfo.hupai_seat);
			if(4 == over_count){	//四家已经全部收完牌
				
				//给手牌换图片
				for(byte i=3; i>=0; i--){
					if(0 == i){
						Thread.sleep(4000);	//给点展示时间
						// The local hand's first tile moves to the meld row's top and 300 to the
						// right, scaled by xZoom in mode 1; the other tiles are placed from it.
						deskInfo.players[0].inHandMaJiong.get(0).y = map.player0_opt_top;
						if(1 == ConstVar.CUR_MODE){
							deskInfo.players[0].inHandMaJiong.get(0).x += (300*ConstVar.xZoom);
						}else
						{
							deskInfo.players[0].inHandMaJiong.get(0).x += (300);
						}
					}
					for(byte j=0; j<deskInfo.daopumj[i][14]; j++){
						Bitmap tmpimg = getBitmapByValue( deskInfo, i, deskInfo.daopumj[i][j]);
						
						// Only the local player's old face bitmaps are recycled; other seats hold
						// their seat's back image assigned by jiepai.
						if(0 == i){
							 tmpimg2 = deskInfo.players[i].inHandMaJiong.get(j).imgrec;	
						}
						
						deskInfo.players[i].inHandMaJiong.get(j).imgrec = tmpimg;
						deskInfo.players[i].inHandMaJiong.get(j).setMj(deskInfo.daopumj[i][j]);
						deskInfo.players[i].inHandMaJiong.get(j).draw = true;
						if( (0 == i) && (null != tmpimg2) && (false == tmpimg2.isRecycled()) ){
							tmpimg2.recycle();
							tmpimg2 = null;
						}
						//第一张牌是开始点,不需要再动了
						if(j>0){
							switch(i){
							case 0:
									deskInfo.players[i].inHandMaJiong.get(j).x = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).x + map.player0_mj_outhand_width);
								deskInfo.players[i].inHandMaJiong.get(j).y = deskInfo.players[i].inHandMaJiong.get(0).y;
								
								//最后一张牌隔开一点
								if(j == (deskInfo.daopumj[i][14]-1)){
									// Taken together the two tests add the gap whenever
									// hupai_mj_over is 0 and the hand size is 2 above a multiple
									// of 3, whatever hupai_seat is.
									if( (deskInfo.hupai_seat!=0 && deskInfo.hupai_mj_over==0) ){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).x += 20;
										}
									}else if(deskInfo.hupai_seat == 0 && deskInfo.hupai_mj_over==0){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).x += 20;
										}
									}
									
								}
								break;
							case 1:
								// Seat 1 runs down and to the left: each tile is one step lower
								// and one step left of the previous one.
								deskInfo.players[i].inHandMaJiong.get(j).y = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).y + map.player1_mj_outhand_yheight);
								deskInfo.players[i].inHandMaJiong.get(j).x = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).x - map.player1_mj_outhand_xwidth);
								//最后一张牌隔开一点
								if(j == (deskInfo.daopumj[i][14]-1)){
									if( (deskInfo.hupai_seat!=0 && deskInfo.hupai_mj_over==0)  ){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).y += 10;
										}
									}else if(deskInfo.hupai_seat == 0 && deskInfo.hupai_mj_over==0){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).y += 10;
										}
									}
								}
								break;
							case 2:
								// Seat 2 runs leftwards; y is not set and keeps the slot's earlier
								// value.
								deskInfo.players[i].inHandMaJiong.get(j).x = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).x - map.player2_mj_outhand_width);
								//最后一张牌隔开一点
								if(j == (deskInfo.daopumj[i][14]-1)){
									if( (deskInfo.hupai_seat!=0 && deskInfo.hupai_mj_over==0)  ){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).x -= 10;
										}
									}else if(deskInfo.hupai_seat == 0 && deskInfo.hupai_mj_over==0){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).x -= 10;
										}
									}
								}
								break;
							case 3:
									// Seat 3 runs upwards and to the left.
									deskInfo.players[i].inHandMaJiong.get(j).y = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).y - map.player3_mj_outhand_yheight);
								deskInfo.players[i].inHandMaJiong.get(j).x = (short) (deskInfo.players[i].inHandMaJiong.get(j-1).x - map.player3_mj_outhand_xwidth);
								//最后一张牌隔开一点
								if(j == (deskInfo.daopumj[i][14]-1)){
									if( (deskInfo.hupai_seat!=0 && deskInfo.hupai_mj_over==0)  ){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).y -= 10;
										}
									}else if(deskInfo.hupai_seat == 0 && deskInfo.hupai_mj_over==0){
										if(((deskInfo.players[i].inHandCount - 2) % 3) == 0){
											deskInfo.players[i].inHandMaJiong.get(j).y -= 10;
										}
									}
								}
								break;
							default:
								break;
							}
						}
						
						//处理胡的那张牌
						if( (j == (deskInfo.daopumj[i][14]-1)) ){
							// A winner whose hand size is not 2 above a multiple of 3 gets
							// hupai_mj_over appended after its last sorted tile with a face image,
							// and inHandCount rises by one; the slot at j+1 must exist in the
							// pool.
							if( (deskInfo.hupai_seat!=0) && (0!=deskInfo.hupai_mj_over) && ((deskInfo.hupai_seat&deskInfo.players[i].serverseat) != 0) && (((deskInfo.players[i].inHandCount - 2) % 3) != 0) ){
								tmpimg = getBitmapByValue( deskInfo, i, deskInfo.hupai_mj_over);
								deskInfo.players[i].inHandMaJiong.get(j+1).imgrec = tmpimg;
								deskInfo.players[i].inHandMaJiong.get(j+1).setMj(deskInfo.hupai_mj_over);
								deskInfo.players[i].inHandMaJiong.get(j+1).draw = true;
								deskInfo.players[i].inHandCount++;
								switch(i){
								case 0:
									deskInfo.players[i].inHandMaJiong.get(j+1).x = (short) (deskInfo.players[i].inHandMaJiong.get(j).x + map.player0_mj_outhand_width+10);
									deskInfo.players[i].inHandMaJiong.get(j+1).y = map.player0_opt_top;
									break;
								case 1:
									// For seat 1 only y is set for the extra tile; its x keeps
									// whatever the slot held.
									deskInfo.players[i].inHandMaJiong.get(j+1).y = (short) (deskInfo.players[i].inHandMaJiong.get(j).y + map.player1_mj_outhand_yheight+20);
									break;
								case 2:
									deskInfo.players[i].inHandMaJiong.get(j+1).x = (short) (deskInfo.players[i].inHandMaJiong.get(j).x - map.player2_mj_outhand_width-10);
									break;
								case 3:
									deskInfo.players[i].inHandMaJiong.get(j+1).y = (short) (deskInfo.players[i].inHandMaJiong.get(j).y - map.player3_mj_outhand_yheight-20);
									break;
								default:
									break;
								}
							}
						}
					}
				}
				// The buffer is dropped once all four hands are laid out.
				deskInfo.daopumj = null;
			}
		}catch(Exception e){
			deskInfo.daopumj = null;
			
			Debugs.debug("Exception in showLeftMj err:"+e.toString());
		}
	}
	
	//按花色和点数排序,flag为true时最后一张不参与排序
	public void Sort_Card(short[] mj,boolean flag){
		// Sorts the first mj[14] values, or one fewer when flag is true so a winning tile at the
		// end stays put. Each value keeps its style in bits 4..7 and its rank in bits 0..3, so
		// 0x23 is style 2, rank 3, and the order is style descending then rank ascending, as in
		// Sort. A pass without a swap ends the sort.
		byte len;
		if(flag)
		{
			len = (byte) (mj[14]-1);
		}else
		{
			len = (byte) mj[14];
		}
		byte tmp_index = 0;
		for(byte i=tmp_index; i<len; i++){
			boolean exchange = false;
			for(byte j=tmp_index; j<len - 1; j++){
				byte hs = (byte) ((mj[j]>>4)&0xf);
				byte pm = (byte) (mj[j]&0xf);
				byte hs1 = (byte) ((mj[j+1]>>4)&0xf);
				byte pm1 = (byte) (mj[j+1]&0xf);
				
				if(hs<hs1 ||(hs==hs1 && pm>pm1) ){
					//交换元素值
					short tmpvalue = mj[j];
					mj[j] = mj[j+1];
					mj[j+1] = tmpvalue;
					exchange = true;
				}
			}
			if(!exchange){
				return;
			}		
		}
		
	 }
}
