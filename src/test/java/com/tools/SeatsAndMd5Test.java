/*
 * Checks the seat helpers against GameOpt's seat rotation, the MD5 helper against fixed digests,
 * and tile naming.
 */
package com.tools;

import static org.junit.Assert.assertEquals;

import com.tallatro.GameOpt;
import com.zenvevan.CommonPlayer;

import org.junit.Test;

public class SeatsAndMd5Test {

	@Test
	public void seatToindexFollowsGameOptRotation() {
		// own takes 1, 2, 4 and 8, then doubling to 16 ends the loop, so each one-bit seat value
		// is tried as the local player's seat.
		for (byte own = 1; own <= 8; own *= 2) {
			CommonPlayer[] players = { new CommonPlayer(), new CommonPlayer(), new CommonPlayer(),
					new CommonPlayer() };
			players[0].serverseat = own;
			new GameOpt(null).flictServeSeatToClientSeat(players);
			// seatToindex must invert the rotation: the seat given to players[i] maps back to
			// index i.
			for (byte i = 0; i < 4; i++) {
				assertEquals("own " + own + " index " + i, i,
						Tool.seatToindex(players[i].serverseat, own));
			}
		}
		assertEquals(3, Tool.log2((byte) 8));
		assertEquals(1, Tool.pow2((byte) 0));
	}

	@Test
	public void md5KnownVectors() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		assertEquals("d9dec84f4703c77602aebaa857db8668", MD5.getMD5("仙桃晃晃")); // UTF-8 bytes
		// A 32-character hex digest hashed again still gives 32 characters.
		assertEquals(32, MD5.getMD5(MD5.getMD5("0")).length());
	}

	@Test
	public void tileNames() {
		assertEquals("五万", Tool.GetMaj((byte) 5, (byte) 1));
		assertEquals("九筒", Tool.GetMaj((byte) 9, (byte) 3));
	}
}
