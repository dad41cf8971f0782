/*
 * Keeps one TCP client connection with two byte ring buffers of BufLen bytes, and two polling
 * threads that move data between those rings and the socket streams. The caller builds the object,
 * sets the listener, opens the socket with InitSocket and calls StartThread, which allocates both
 * rings and starts the threads. The receive thread appends arriving bytes to RecBuf, and
 * getMessage or getMessage272 take them out from rec_head. AddSendMsg appends MSG_LEN blocks to
 * SendBuf, and the send thread writes one block at a time. A failed read or write calls
 * ReInitSocket, and while reconnect_flag is set both threads skip their work.
 */
package com.network;

import com.tools.Debugs;
import com.tools.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MyNetWork
{
	/**
	 * Must be set through setListener before any reconnect, since ReInitSocket calls it without a
	 * null check.
	 */
	private OnReconnectListener listener;
	
	private Socket mysocket = null;
	private short port = 0;				//服务端口号
	private String ip = null;		//服务器IP地址

	/**
	 * Size of both rings; writers keep one slot free, so at most BufLen - 1 bytes are stored and
	 * head == tail means empty.
	 */
	private short BufLen = 0;

	private byte[] RecBuf = null;//接收缓冲区
	/**
	 * rec_tail is moved only by the receive thread and rec_head only by the getMessage methods, so
	 * each side owns one index and no lock is taken.
	 */
	private short rec_head = 0;
	private short rec_tail = 0;
	private InputStream inMsg = null;		//数据流
	
	private byte[] SendBuf = null;
	private short send_head = 0;
	private short send_tail = 0;
	private OutputStream outMsg = null;
	
	private Thread ThreadRec = null;		//接收线程 
	private Thread ThreadSend = null;				//发送线程
	
	/**
	 * Both threads loop while this is true; CloseSocket with a nonzero flag clears it, and
	 * volatile lets the threads see that on their next pass.
	 */
	private volatile boolean ExitFlag = true;
	
	/**
	 * While true, both threads skip their work and AddSendMsg refuses new messages; ReInitSocket
	 * sets it under a lock so only one caller reconnects at a time.
	 */
	public boolean reconnect_flag = false;
	
	private static final int CONNECT_TIMEOUT = 15000; //连接超时的时间
	
	/**
	 * Only stores the settings and builds the two threads without starting them; zero or null
	 * arguments are logged but kept, and InitSocket later refuses a zero port or null ip.
	 */
	public MyNetWork(short thePort, short theBufLen, String theIp)
	{
		if (thePort == 0 || theIp == null || theBufLen == 0)
		{
			Debugs.debug("MyNetWork :thePort = " + thePort + " theBufLen = " + theBufLen + "  theIp = " + theIp);
		}
		port = thePort;
		BufLen = theBufLen;
		ip = theIp;
		
		initThreadRec();
		initThreadSend();
	}
	
	private void initThreadRec()
	{
		ThreadRec = new Thread() 
		{ 
			@Override
			public void run() 
			{ 
				// Polls every 50 ms; a -1 read or an IOException starts the reconnect on this
				// thread itself.
				while (ExitFlag)
				{
					if (reconnect_flag == false)//不在重连中
					{
						if (inMsg != null)//有输入流
						{
							try 
							{
								// Only the bytes already available are read, so the read does not
								// wait on the 15 s socket timeout; at most BufLen - 1 at a time, so they fit.
								if (inMsg.available() > 0)
								{
									int reclen = Math.min(inMsg.available(), BufLen - 1);
									Debugs.debug("inMsg.available = " + reclen);
									byte[] tmpbuf = new byte[reclen];
									Debugs.debug("接收到消息 len = " + reclen);
									short size = (short) inMsg.read(tmpbuf, 0, reclen);
								    Debugs.debug("实际接收消息数目size = " + size);
									if (-1 != size) //不是连接断开
									{
										Debugs.debug("111rec_head = " + rec_head + " rec_tail = " + rec_tail);
										// Waits until free space exceeds size, so one slot stays
										// empty; e.g. BufLen 1024 with 1000 bytes unread and 30
										// arriving leaves 24 free, so it sleeps until the reader
										// drains at least 7 more bytes.
										while (BufLen - getRecBufUsed() <= size) //缓冲区不够存
										{
											Debugs.debug("接收缓冲区可用空间为:" + (BufLen - getRecBufUsed()));
											sleep(60);
										}
										
										for (short i = 0; i < size; ++i)
										{
											// Index wraps with modulo: with BufLen 1024, rec_tail
											// 1020 and size 10, bytes land at 1020..1023 then
											// 0..5, and rec_tail becomes 6.
											RecBuf[(rec_tail + i) % BufLen] = tmpbuf[i];
										}
										rec_tail = (short) ((rec_tail + size) % BufLen);
										Debugs.debug("222rec_head = " + rec_head + " rec_tail = " + rec_tail);
									}
									else
									{
										ReInitSocket();
									}
								}
							}
							catch (SocketTimeoutException e) 
							{
								Debugs.debug("MyNetWork:readmsg err0 = " + e.toString());
							}
							catch (IOException e)    
							{
								Debugs.debug("MyNetWork:readmsg err1 = " + e.toString());
								ReInitSocket();
							}
							catch (Exception e) 
							{
								Debugs.debug("MyNetWork:readmsg err2 = " + e.toString());
							}
						}
					}
					try 
					{
						sleep(50);
					} 
					catch (InterruptedException e) 
					{
						Debugs.debug("MyNetWork:sleep err1 = " + e.toString());
					}
				}
			}
		};
	}
	
	private void initThreadSend()
	{
		ThreadSend = new Thread() 
		{ 
			@Override
			public void run() 
			{ 
				// Polls every 50 ms and sends at most one MSG_LEN block per pass.
				while (ExitFlag)
				{					
					if (reconnect_flag == false)
					{
						if (outMsg != null) //有输出流
						{
							// Used count above MSG_LEN - 1 means at least one whole block is
							// queued.
							if (hasMsgSend() && getSendBufUsed() > Tool.MSG_LEN - 1)//至少有一条完整的272字节消息
							{
								Debugs.debug("have msg send");
								byte[] tmpmsg = new byte[Tool.MSG_LEN];
								for (short i = 0; i < Tool.MSG_LEN; ++i)
								{
									tmpmsg[i] = SendBuf[(send_head + i) % BufLen];
								}
								try 
								{
									Debugs.debug("发送消息");
									outMsg.write(tmpmsg, 0, Tool.MSG_LEN);
									outMsg.flush();
									// send_head advances only after write and flush return, so a
									// block whose write failed is not consumed here.
									send_head = (short) ((send_head + Tool.MSG_LEN) % BufLen);
									tmpmsg = null;
								} 
								catch (IOException e) 
								{
									Debugs.debug("MyNetWork: SendMsg err:" + e.toString());
									ReInitSocket();
								}
							}
						}
					}
					try 
					{
						sleep(50);
					} 
					catch (InterruptedException e) 
					{
						Debugs.debug("MyNetWork:sleep err2 = " + e.toString());
					}
				}
			}
		};
	}
	
	/**
	 * Connects with a 10 s timeout, then sets a 15 s read timeout and a 3 s linger on close;
	 * returns false for a zero port, a null ip or any exception, and allocates no rings.
	 */
	public boolean InitSocket()
	{
		if (port == 0 || ip == null)
		{
			return false;
		}
		try
		{
			SocketAddress socketAddress = new InetSocketAddress(ip, port);
			mysocket = new Socket();
			mysocket.connect(socketAddress, 10000);
			mysocket.setSoTimeout(15000);
			mysocket.setSoLinger(true, 3);
			if (mysocket != null)
			{
				if (IsConnect() == true)
				{
					inMsg = mysocket.getInputStream();
					outMsg = mysocket.getOutputStream();
				}
			}	
			return true;
		}
		catch (UnknownHostException e) 
		{  
			Debugs.debug("InitSocket err1:" + e.toString());
		} 
		catch (IOException e) 
		{  
			Debugs.debug("InitSocket err2:" + e.toString());
		}
		catch (Exception e) 
		{
			Debugs.debug("InitSocket err3:" + e.toString());
		}
		return false;
	}
	
	/**
	 * Writes msg straight to the stream, bypassing SendBuf and reconnect_flag; msg must hold at
	 * least MSG_LEN bytes.
	 */
	public boolean SendReconnectMsg(byte[] msg)
	{
		boolean rt = false;
		if (outMsg != null)
		{
			try
			{
				Debugs.debug("发送消息");
				outMsg.write(msg, 0, Tool.MSG_LEN);
				outMsg.flush();
				rt = true;
			}
			catch (IOException e)
			{
				Debugs.debug("SendReconnectMsg:err:" + e.toString());
			}
		}
		return rt;
	}
	
	/**
	 * A nonzero flag also stops both threads; the rings are dropped but their indices kept, unlike
	 * CloseSocket2.
	 */
	public void CloseSocket(byte flag)
	{
		if (mysocket != null)
		{
			if (flag != 0)
			{
				ExitFlag = false;
			}
			try 
			{
				mysocket.close();
				mysocket = null;
				
				if (inMsg != null)
				{
					inMsg.close();
					inMsg = null;
				}
				if (outMsg != null)
				{
					outMsg.close();
					outMsg = null;
				}
				RecBuf = null;
				SendBuf = null;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Besides closing, resets all four indices so the rings can be rebuilt empty; does nothing
	 * when no socket exists.
	 */
	public void CloseSocket2()
	{
		if (mysocket != null)
		{
			try 
			{
				mysocket.close();
				mysocket = null;
				
				if (inMsg != null)
				{
					inMsg.close();
					inMsg = null;
				}
				if (outMsg != null)
				{
					outMsg.close();
					outMsg = null;
				}
				RecBuf = null;
				SendBuf = null;
				rec_head = 0;
				rec_tail = 0;
				send_head = 0;
				send_tail = 0;
			} 
			catch (IOException e) 
			{
				Debugs.debug("CloseSocket2 err:" + e.toString());
			}
		}
	}
	
	/**
	 * Returns false only when another reconnect is running; otherwise it tries until connected, 60
	 * s have passed or 30 retries are done, returns true in each case, and reports the outcome
	 * through listener.Reconnect.
	 */
	public boolean ReInitSocket() 
	{
		Debugs.debug("进入重连");
		// Check-and-set under the lock, so the receive and send threads, which may fail together,
		// start only one reconnect.
		synchronized (this)
		{
			if (reconnect_flag == true)
			{
				return false;
			}
			
			reconnect_flag = true;
		}
		
		this.CloseSocket2();
		
		byte count=0;
		//重新连接30次
		listener.Reconnectting();
		SocketAddress socketAddress = new InetSocketAddress(ip, port);
		long nowTime = System.currentTimeMillis();
		while(true)
		{
			try 
			{
				long nowTime1 = System.currentTimeMillis();
				// Checked before each attempt; each pass sleeps 5 s and may spend up to 3 s in
				// connect, so with full sleeps this limit arrives well before 30 passes.
				if((nowTime1 - nowTime) > (1000 * 60))//如果超过60秒，就不重连了
				{
					break;
				}
				if (mysocket != null)
				{
					mysocket.close(); 
					mysocket = new Socket();
				}
				else
				{
					mysocket = new Socket();
				}
				mysocket.connect(socketAddress,3000);//3000毫秒内未建立连接则超时
				//重新得到输入输出流
				if (this.IsConnect() == true) 
				{
					Debugs.debug("重连连接成功!");
					inMsg = mysocket.getInputStream();
					outMsg = mysocket.getOutputStream();			
					mysocket.setSoTimeout(15000);
					mysocket.setSoLinger(true, 3); 
					//分配缓冲
					if (RecBuf == null)
					{
						RecBuf = new byte[BufLen];
						rec_head = 0;
						rec_tail = 0;
					}
					
					if (SendBuf == null)
					{
						SendBuf = new byte[BufLen];
						send_head = 0;
						send_tail = 0;
					}
					listener.Reconnect(true);
					return true;
				}
				
			}  
			catch ( SocketTimeoutException e)
				{
					Debugs.debug("sockettimeoutException e : " + e.toString());
				}
				catch (UnknownHostException e) 
				{  
					Debugs.debug("ReInitSocket err1:" + e.toString());
				} 
				catch (IOException e) 
				{   
					Debugs.debug("ReInitSocket err2:" + e.toString());
				}
				catch (Exception e) 
				{
					Debugs.debug("ReInitSocket err3:" + e.toString());
				}
			try
			{
				Thread.sleep(5 * 1000);
			}
			catch (InterruptedException e)
			{
				Debugs.debug("ReInitSocket err4:" + e.toString());
			}
			if(count >= 30)
			{
				break;
			}
			if(IsConnect())
			{
				break;
			}
			count++;
		}
		// Reached whenever the loop ends without taking the success path above.
		listener.Reconnect(false);
		return true;
	}
	
	/**
	 * True only for a socket that has connected and not been closed locally; a peer that went away
	 * shows up only as a failed read or write.
	 */
	public boolean IsConnect()
	{		
		if (mysocket != null && mysocket.isConnected() == true && mysocket.isClosed() == false)
		{		
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Must run only once, because starting a Thread twice throws; the rings are reallocated but
	 * the indices are kept.
	 */
	public void StartThread()
	{
		RecBuf = new byte[BufLen];
		SendBuf = new byte[BufLen];
		
		ThreadRec.start();
		ThreadSend.start();
	}

	/**
	 * Copies MSG_LEN bytes from msg but advances send_tail by msg.length, so the ring stays
	 * aligned to whole blocks only when msg.length equals MSG_LEN. Blocks while there is no room,
	 * returns false only while reconnecting, and true otherwise, even after a logged exception.
	 */
	public boolean AddSendMsg(byte[] msg)
	{	
		try
		{
			if (reconnect_flag == true)
			{
				return false;
			} 
			
			// Needs free space greater than MSG_LEN, keeping the one empty slot.
			while (BufLen - getSendBufUsed() <= Tool.MSG_LEN) //缓冲区不够存
			{
				Debugs.debug("AddSendMsg:发送缓冲区满!");
				Thread.sleep(60);
			}
			Debugs.debug("AddSendMsg");
			for (short i = 0; i < Tool.MSG_LEN; ++i)
			{
				if (SendBuf != null)
				{
					SendBuf[(send_tail + i)%BufLen] = msg[i];
				}
			}
			send_tail = (short) ((send_tail + msg.length) % BufLen);
			
		}
		catch (Exception ex)
		{
			Debugs.debug("AddSendMsg :err  " + ex.toString());
		}
		return true;
	}
	
	/**
	 * Unread byte count; when the tail has wrapped, e.g. BufLen 1000, rec_head 900, rec_tail 100,
	 * it is 1000 - 800 = 200.
	 */
	public short getRecBufUsed()
	{
		short size;
		if (rec_tail >= rec_head)
		{
			size = (short) (rec_tail - rec_head);
		}
		else
		{
			size = (short) (BufLen - (rec_head - rec_tail));
		}
		return size;
	}
	
	public short getSendBufUsed()
	{
		short size;
		if (send_tail >= send_head)
		{
			size = (short) (send_tail - send_head);
		}
		else
		{
			size = (short) (BufLen - (send_head - send_tail));
		}	
		return size;
	}
	
	/**
	 * True for any unread byte, not necessarily a complete message.
	 */
	public boolean hasMsgDeal()
	{
		if (rec_head != rec_tail)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Takes MSG_LEN bytes without checking how many are buffered, so callers should first see
	 * getRecBufUsed() reach MSG_LEN.
	 */
	public byte[] getMessage272()
	{
		byte[] msg = new byte[Tool.MSG_LEN];
		for (short i = 0; i < Tool.MSG_LEN; ++i)
		{
			msg[i] = RecBuf[(rec_head + i) % BufLen];
		} 
		rec_head = (short) ((rec_head + Tool.MSG_LEN) % BufLen);
		return msg;
	}
	
	/**
	 * Returns an empty array when the header or the whole message has not yet arrived, leaving the
	 * bytes in place for a later call.
	 */
	public byte[] getMessage()
	{
		//消息长度位于第2、3字节
		if (getRecBufUsed() < 4)
		{
			return new byte[0];
		}
		byte[] tmpdata = new byte[2];
		tmpdata[0] = RecBuf[(rec_head + 2) % BufLen];
		tmpdata[1] = RecBuf[(rec_head + 3) % BufLen];
		// msglen counts the whole message including these header bytes, since the copy below
		// starts at rec_head.
		short msglen = Tool.byteArrayToShortInt(tmpdata, 0);
		tmpdata = null;
		// A length outside 1..BufLen cannot be framed, so everything buffered is discarded and
		// parsing restarts on the next data.
		if (msglen <= 0 || msglen > BufLen)
		{
			Debugs.debug("getMessage: invalid msglen = " + msglen);
			rec_head = rec_tail;
			return new byte[0];
		}
		if (msglen > getRecBufUsed())
		{
			return new byte[0];
		}
		byte[] msg = new byte[msglen];
		for (short i = 0; i < msglen; ++i)
		{
			msg[i] = RecBuf[(rec_head + i) % BufLen];
		} 
		rec_head = (short) ((rec_head + msglen) % BufLen);
		return msg;
	} 
	
	/**
	 * Full means the tail sits one slot behind the head, the one-free-slot rule the writers keep.
	 */
	private boolean isRecBufFull()
	{
		if (rec_head == (rec_tail + 1) % BufLen)
		{
			return true;
		}
		return false;
	}
	
	private boolean isSendBufFull()
	{
		if (send_head == (send_tail + 1) % BufLen)
		{
			return true;
		}
		return false;
	}
	
	private boolean hasMsgSend()
	{
		if (send_head != send_tail)
		{
			return true;
		}
		return false;
	}
	
	public void setListener(OnReconnectListener thelistener)
	{
		listener = thelistener;
	}
	
	/**
	 * Reconnectting is called before the first attempt, and Reconnect once at the end with the
	 * outcome, both on the thread that started the reconnect.
	 */
	public interface OnReconnectListener 
	{
		public abstract void Reconnect(boolean success);
		public abstract void Reconnectting();
	}
}
