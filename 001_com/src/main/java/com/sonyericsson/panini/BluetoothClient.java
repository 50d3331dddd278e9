/*
 * Runs one side of a two-phone card trade over Bluetooth L2CAP: it finds nearby phones and their
 * trade service, opens or accepts a link on worker threads, then drives a strict request-and-reply
 * handshake in handleMessage, with progress held in the shared state field. The two sides exchange
 * card IDs, say whether card images are needed, optionally stream six image chunks each way
 * through receiveChunk and sendNextChunk, then wait until both users confirm. State 6 means
 * aborted and 7 done, and busy is cleared on either. Progress goes to the TradeScreen as numeric
 * codes.
 */
package com.sonyericsson.panini;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

import unnamed.TradeScreen;

/**
 * Handles the Bluetooth connection when trading cardpacks
 *
 */
public final class BluetoothClient implements DiscoveryListener
{
	/**
	 * Single byte the peer must send first under the old protocol; this side answers it with its
	 * own card ID.
	 */
	protected byte[] greeting = new byte [] { 
		'K'
	};

	/**
	 * Control frames are five bytes, four 0xFF bytes then a letter, so length and content tell
	 * them apart from one-byte IDs and decimal size headers; this one aborts the trade from either
	 * side.
	 */
	private byte[] abortFrame = new byte[] {
		-1,-1,-1,-1,'C'
	};

	/**
	 * Sent when the peer's card ID is 160 or more; a receiver of it marks badId and aborts.
	 */
	private byte[] overflowFrame = new byte[] {
		-1,-1,-1,-1,'V'
	};

	/**
	 * Asks the peer to stream its card images before the trade goes on.
	 */
	private byte[] fallbackFrame = new byte[] {
		-1,-1,-1,-1,'Y'
	};

	/**
	 * Tells the peer that no images are needed.
	 */
	private byte[] declineFrame = new byte[] {
		-1,-1,-1,-1,'N'
	};

	/**
	 * Means a side has nothing more to transfer and is ready for confirmation.
	 */
	private byte[] acceptFrame = new byte[] {
		-1,-1,-1,-1,'W'
	};

	/**
	 * Sent by confirm to tell the peer that this user agreed.
	 */
	private byte[] finishFrame = new byte[] {
		-1,-1,-1,-1,'A'
	};

	/**
	 * Keeps the alternating exchange going while this side has nothing to send but still receives
	 * chunks.
	 */
	private byte[] waitFrame = new byte[] {
		-1,-1,-1,-1,'K'
	};

	/**
	 * Sent over an incoming connection to turn it down.
	 */
	protected byte[] declineByte = new byte[] {
		'D'
	};

	/**
	 * Sent over an incoming connection to accept it before the transfer starts.
	 */
	private byte[] acceptByte = new byte[] {
		'L'
	};

	/**
	 * Received image data, six chunks per card; each chunk is sized from the header before it, and
	 * the full set goes to CardAlbum.saveCardImages.
	 */
	private byte[][] chunks = new byte[ 6 ][];
	private int chunkLength;
	/**
	 * -1 when nothing is being received, otherwise the chunk being filled, 0 to 5.
	 */
	private int chunkIndex;
	/**
	 * -1 while waiting for the size header of the current chunk, otherwise the count of bytes
	 * already copied into it.
	 */
	private int chunkOffset;
	
	/**
	 * Card data of the chunk being sent, loaded per chunk from CardAlbum.loadCardData.
	 */
	private byte[] payload;
	
	/**
	 * Chunk being sent, 0 to 5, or -1 when this side has nothing more to send.
	 */
	private int sendIndex;
	/**
	 * Bytes of payload already sent, or -1 when the next message is the size header of a new
	 * chunk.
	 */
	private int payloadOffset;
	
	/**
	 * Handshake step; once it is 6 or 7, handleMessage ignores all further input.
	 */
	protected int state;

        /**
         * The L2CAP protocol UUID 0x0100 plus the 128-bit UUID of the trade service.
         */
        protected final UUID[] serviceUuids = new UUID[] {
		new UUID( 0x100 ),
		new UUID( "50616E215C69433472645452303E3329", false )
	};

	protected boolean running;
	protected boolean searching;

	protected LocalDevice localDevice = null;
	protected DiscoveryAgent discoveryAgent = null;
	protected L2CAPConnectionNotifier notifier;
	protected L2CAPConnection serverConnection;
	protected L2CAPConnection clientConnection;
	protected L2CAPConnection activeConnection;
	protected int receiveMtu;
	/**
	 * Largest piece sendNextChunk sends at once; longer payloads are split into pieces of this
	 * size.
	 */
	protected int mtu;
	/**
	 * Cleared when the trade aborts, is refused or completes.
	 */
	protected boolean busy;

	protected int deviceIndex;

	private Runnable connectTask = new ConnectTask(this);

	/**
	 * Stores the chosen index and runs ConnectTask on its own thread, so the caller returns at
	 * once.
	 */
	public final void connect(int index)
	{
		selectedDevice = index;

		// Run on a separate thread
		Thread t = new Thread( connectTask );
		t.start();
	}

	/**
	 * Monitor that cancelInquiry and serviceSearchCompleted notify to wake any thread waiting on a
	 * search step.
	 */
	protected Object lock = new Object();
	/**
	 * Phones kept by the current inquiry, as DeviceRecord entries; servicesDiscovered indexes it
	 * with deviceIndex.
	 */
	protected Vector devices = new Vector(5,5);
	protected int selectedDevice;
	protected boolean searchingServices = false;

	/**
	 * Card this side offers; it is sent as a single byte, so only its low eight bits reach the
	 * peer.
	 */
	private int ownId;
	/**
	 * Card ID read from the peer's single byte and converted to the range 0 to 255.
	 */
	private int peerId;
	
	/**
	 * Both confirmation flags must be true before the card moves; confirm and handleMessage each
	 * check the other flag, so whichever comes second does the transfer.
	 */
	public boolean confirmed;
	public boolean peerConfirmed;
	protected boolean finished = false;
	/**
	 * True when the peer asked for images, so this side sends chunks.
	 */
	private boolean peerFallback;
	/**
	 * True when this side asked for the peer's images, so it receives chunks.
	 */
	private boolean fallbackMode;
	private byte[] buffer;
	
	protected boolean cancelled;
	protected boolean protocolV2;
	protected boolean badId;

	TradeScreen listener;

	public BluetoothClient( TradeScreen listener )
	{
		this.listener = listener;
	}
	
	private Runnable discoverableTask = new BluetoothDiscoverableTask(this);

	/**
	 * Resets the per-trade flags so nothing from an earlier trade carries over, then runs the
	 * discoverable task on a new thread.
	 */
	public final void start(int index)
	{
		ownId = index;
		confirmed = false;
		peerConfirmed = false;
		finished = false;
		fallbackMode = false;
		peerFallback = false;
		badId = false;
		running = true;
		searching = false;

		Thread t = new Thread( discoverableTask );
		t.start();
	}

	private Runnable closeTask = new BluetoothCloseTask(this);
	/**
	 * Starts the close task on its own thread, then drops chunk, payload and buffer arrays so
	 * their memory can be reclaimed.
	 */
	public final void stop()
	{
		running = false;

		Thread t = new Thread( closeTask );
		t.start();

		chunks[5] = null;
		chunks[4] = null;
		chunks[3] = null;
		chunks[2] = null;
		chunks[1] = null;
		chunks[0] = null;

		this.buffer = null;
		this.payload = null;
	}

	/**
	 * Clears searching before cancelling, so servicesDiscovered ignores late results, then wakes
	 * waiters on lock.
	 */
	public final void cancelInquiry()
	{
		searching = false;
		discoveryAgent.cancelInquiry( this );
		synchronized( lock )
		{
			lock.notifyAll();
		}
	}

	/**
	 * A failed abort send is ignored, so the local abort always takes effect.
	 */
	public final void abort()
	{
		state = 6;
		busy = false;		
		if( activeConnection != null )
		{
			try
			{
				activeConnection.send( abortFrame );
			}
			catch( IOException e )
			{

			}
		}
	}

	/**
	 * Closes any listening notifier so no incoming trade is accepted while this side looks for
	 * peers, then runs the inquiry on a new thread.
	 */
	public final void search()
	{
		cancelled = true;
		
		if( notifier != null )
		{
			try
			{
				notifier.close();
			}
			catch( Exception e )
			{

			}
			notifier = null;
		}

		searching = true;
		Thread t = new Thread( inquiryTask );
		t.start();
	}

	public final int getPeerId()
	{
		return peerId;
	}

	protected Runnable acceptTask = new L2capAcceptTask(this);

	protected Runnable transferTask = new ReceiveTask(this);

	/**
	 * Answers a pending incoming link: with no outgoing link of its own, this side accepts it,
	 * makes it active under the old protocol and starts receiving; otherwise the incoming link and
	 * the notifier are closed.
	 */
	public final void connectPeer()
	{
		if( clientConnection == null )
		{
			try
			{
				serverConnection.send( acceptByte );
			}
			catch (Exception e)
			{
			}

			activeConnection = serverConnection;
			protocolV2 = false;

			Thread t = new Thread( transferTask );
			t.start();
		}
		else
		{
			try
			{
				serverConnection.close();
			}
			catch( Exception e )
			{
			}
			serverConnection = null;

			try
			{
				notifier.close();
			}
			catch( Exception e )
			{
			}
			notifier = null;
		}
	}

	/**
	 * Declines and closes the incoming link, then listens again; each step ignores errors so a
	 * dead link still gets closed and cleared.
	 */
	public final void disconnect()
	{
		try
		{
			serverConnection.send( declineByte );
		}
		catch (Exception e)
		{
		}
		try
		{
			serverConnection.close();
		}
		catch (Exception e)
		{
		}
		serverConnection = null;

		Thread t = new Thread( acceptTask );
		t.start();
	}

	/**
	 * In fallback mode, receiving starts at chunk 0 and waits for its size header; otherwise
	 * chunkIndex -1 marks that nothing will be received.
	 */
	private void prepareReceive()
	{
		if( fallbackMode ) // special transfer
		{
			chunkIndex = 0;
			chunkOffset = -1;
		}
		else // normal transfer
			chunkIndex = -1;
	}

	/**
	 * Handles one message in state 5 as one of three kinds, chosen by chunkIndex and chunkOffset:
	 * a control frame when not receiving, a decimal size header before a chunk, or chunk data.
	 */
	private void receiveChunk( byte[] data, int length )
	{
		if( chunkIndex == -1 )
		{
			// This side has nothing left to send or receive and the peer reports it is done too,
			// so the trade moves to confirmation.
			if( sendIndex == -1 &&
			length == 5 && data [0] == acceptFrame [0] &&
			data [1] == acceptFrame [1] &&
			data [2] == acceptFrame [2] &&
			data [3] == acceptFrame [3] &&
			data [4] == acceptFrame [4] )
			{
				state = 4;
				listener.onCommand( 9, null );
			}
		}
		else if( chunkOffset == -1 )
		{
			int size;
			try
			{
				// The size header is the chunk length as decimal text, e.g. "4096" gives 4096;
				// text that does not parse aborts.
				size = Integer.parseInt( new String( data, 0, length ) );
			}
			catch( NumberFormatException e )
			{
				size = -1;
			}

			if( size < 0 )
			{
				state = 6;
				busy = false;
				return;
			}

			chunkOffset = 0;
			chunkLength = size;
			chunks [ chunkIndex ] = new byte [ chunkLength ];
		}
		else
		{
			// Data longer than what the chunk still lacks aborts instead of overrunning the array;
			// with chunkLength 4096 and 4000 bytes copied, any message over 96 bytes aborts.
			if( length < 0 || length > chunkLength - chunkOffset )
			{
				state = 6;
				busy = false;
				return;
			}

			for( int i = 0; i < length; ++i )
			{
				chunks [ chunkIndex ] [ chunkOffset ] = data [ i ];
				++chunkOffset;
			}

			// A full chunk goes back to waiting for the next size header; after the sixth, the
			// images are saved and the arrays dropped, and a failed save aborts.
			if( chunkOffset == chunkLength )
			{
				chunkOffset = -1;
				++chunkIndex;
				if( chunkIndex == 6 )
				{
					chunkIndex = -1;

					if( !CardAlbum.saveCardImages( peerId, chunks ) )
					{
						listener.onCommand( 15, null );
						state = 6;
					}

					chunks [ 5 ] = null;
					chunks [ 4 ] = null;
					chunks [ 3 ] = null;
					chunks [ 2 ] = null;
					chunks [ 1 ] = null;
					chunks [ 0 ] = null;
				}
			}
		}
	}

	/**
	 * Mirrors prepareReceive: when the peer asked for images, sending starts at chunk 0 with its
	 * size header; otherwise -1 means nothing to send.
	 */
	private void prepareSend()
	{
		if( peerFallback ) // special transfer
		{
			sendIndex = 0;
			payloadOffset = -1;
		}
		else // normal transfer
			sendIndex = -1;
	}

	/**
	 * Sends exactly one message per call, so each received message gets one reply. With mtu 672
	 * and a 1000-byte chunk, the first call sends the text "1000", the second 672 bytes, and the
	 * third the last 328; then the next chunk starts, and after chunk 5 sendIndex becomes -1.
	 */
	private void sendNextChunk()
	throws IOException
	{
		if( state == 6 )
		{
			// aborted
			activeConnection.send( abortFrame );
		}
		else if( sendIndex == -1 ) // no chunks to send
		{
			if( chunkIndex == -1 ) // not receiving chunks
			{
				// done
				// wait for further instructions
				activeConnection.send( acceptFrame );
			}
			else // still receiving chunks
			{
				// wait for chunks to arrive
				activeConnection.send( waitFrame );
			}
		}
		else if( payloadOffset == -1 ) // beginning a new chunk
		{
			payload = CardAlbum.loadCardData( ownId, sendIndex );
			payloadOffset = 0;
			// This buffer is reused for every full-size piece; only the last piece gets a buffer
			// of exactly the remaining length.
			buffer = new byte[ Math.min( mtu, payload.length ) ];
			activeConnection.send( Integer.toString( payload.length ).getBytes() );
		}
		else // continuing existing chunk
		{
			boolean lastPart = false;
			if( payload.length - payloadOffset <= mtu )
			{
				lastPart = true;
				buffer = null;
				buffer = new byte[ payload.length - payloadOffset ];
			}

			for( int i = 0; i < buffer.length; ++i )
			{
				buffer [ i ] = payload [ payloadOffset ];
				++payloadOffset;
			}

			activeConnection.send( buffer );

			if( lastPart )
			{
				payload = null;
				payloadOffset = -1;
				++sendIndex;
				if( sendIndex == 6 )
					sendIndex = -1;
			}
		}
	}

	// confirm the trade, both sides must do this
	public final void confirm()
	{
		try
		{
			activeConnection.send( finishFrame ); 
		}
		catch (Exception e)
		{
		}

		// If the peer's finish frame comes later instead, handleMessage performs the transfer.
		confirmed = true;
		if( peerConfirmed )
		{
			CardAlbum.transferCard( ownId, peerId );
			finished = true;
			state = 7;
			busy = false;
			listener.onCommand( 6, null );
		}
	}

	private Runnable inquiryTask = new InquiryTask(this);

	/**
	 * Only devices in the phone major class are kept; the name lookup runs first, so a device
	 * whose lookup throws is skipped.
	 */
	public final void deviceDiscovered( RemoteDevice btDevice, DeviceClass btClass )
    {      
		try
		{
			btDevice.getFriendlyName( false );
			if( btClass.getMajorDeviceClass() == 0x200 ) // phone
				devices.addElement( new DeviceRecord( btDevice ) );
		}
		catch (IOException e)
		{
		}
		catch (SecurityException e)
		{
		}
    }
	
	public final void inquiryCompleted( int discType )
	{
		// A completed inquiry with at least one phone starts the service search thread; an empty
		// list, a terminated inquiry and an error each report a different code.
		if (discType == DiscoveryListener.INQUIRY_COMPLETED)
		{
			System.out.println( "Device search done" );

			if (devices.isEmpty())
				listener.onCommand( 4, null );
			else
			{
				Thread t = new Thread( serviceSearchTask );
				t.start();
			}
		}
		else if (discType == DiscoveryListener.INQUIRY_TERMINATED)
		{
			listener.onCommand( 7, null );
		}
		else if( discType == DiscoveryListener.INQUIRY_ERROR )
		{
			listener.onCommand( 1, null );
		}
	}
	private Runnable serviceSearchTask = new ServiceSearchTask(this);
	
	/**
	 * Only the first record is used; it is stored on the device at deviceIndex, and that device's
	 * name is added to the listener's list.
	 */
	public final void servicesDiscovered( int transID, ServiceRecord servRecord[] )
	{
		ServiceRecord record;
		if( searching )
		{
			record = servRecord[0];

			((DeviceRecord)devices.elementAt( deviceIndex )).serviceRecord = record;

			try
			{
                                listener.addItem( ((DeviceRecord)devices.elementAt( deviceIndex )).device.getFriendlyName( false ) );
			}
			catch( IOException e )
			{
			}
			catch( SecurityException e )
			{
			}
		}
	}
	
	public final void serviceSearchCompleted( int transID, int responseCode )
	{
		searchingServices = false;
		synchronized( lock )
		{
			lock.notifyAll();
		}
	}
	
	/**
	 * Processes one received message of count bytes. Abort and overflow frames are honoured in
	 * every live state; any other input must match what the current state expects, or an
	 * IOException is thrown. Paths ending in break fall through and clear busy; paths that return
	 * keep the trade running.
	 */
	static void handleMessage( BluetoothClient thiz, byte[] buffer, int count )
	throws IOException
	{
		if( thiz.state == 6 || thiz.state == 7 ) // aborted or done
			return; // ignore

		if( count == 5 &&
		buffer [0] == thiz.abortFrame [0] &&
		buffer [1] == thiz.abortFrame [1] &&
		buffer [2] == thiz.abortFrame [2] &&
		buffer [3] == thiz.abortFrame [3] &&
		buffer [4] == thiz.abortFrame [4] )
		{
			thiz.state = 6;
			thiz.busy = false;
			return;
		}

		if( count == 5 &&
		buffer [0] == thiz.overflowFrame [0] &&
		buffer [1] == thiz.overflowFrame [1] &&
		buffer [2] == thiz.overflowFrame [2] &&
		buffer [3] == thiz.overflowFrame [3] &&
		buffer [4] == thiz.overflowFrame [4] )
		{
			thiz.state = 6;
			thiz.badId = true;
			thiz.busy = false;
			return;
		}

		if( thiz.protocolV2 ) // version 2 - new ID handling
		{
			switch( thiz.state )
			{
				case 0: // waiting for ID from peer
					if( count != 1 )
						throw new IOException( "bad protocol 3 " + buffer [ count - 1 ] );

					// Bytes arrive signed, so 0xA0 reads as -96, becomes 160 and is then rejected
					// as out of range.
					thiz.peerId = buffer [0];
					// signedb to unsigned
					if( thiz.peerId < 0 )
						thiz.peerId = 256 + thiz.peerId;

					// invalid ID
					if( thiz.peerId >= 160)
					{
						thiz.listener.onCommand( 17, null );
						thiz.activeConnection.send( thiz.overflowFrame );
						thiz.state = 6;
						break;
					}

					// blocked ID
					if( CardAlbum.getCard( thiz.peerId ).copies == 3 )
					{
						thiz.listener.onCommand( 12, null );
						thiz.activeConnection.send( thiz.abortFrame );
						thiz.state = 6;
						break;
					}

					if( CardAlbum.getCard( thiz.peerId ).copies > 0 ||
					    CardAlbum.getCard( thiz.peerId ).stuck )
						thiz.listener.onCommand( 13, null );

					// start sending ID
					thiz.state = 1;
					// Under version 2 the peer sends its ID first, and this side answers with its
					// own.
					byte[] sendBuffer = new byte[] { (byte)thiz.ownId };
					thiz.activeConnection.send( sendBuffer );
					return;

				case 1: // ID sent, wait for peer to confirm
					if( count != 5 )
						throw new IOException( "bad protocol 5 " + buffer [ count - 1 ] );

					// Special handling
					if( count == 5 &&
					buffer [0] == thiz.declineFrame [0] &&
					buffer [1] == thiz.declineFrame [1] &&
					buffer [2] == thiz.declineFrame [2] &&
					buffer [3] == thiz.declineFrame [3] &&
					buffer [4] == thiz.declineFrame [4] )
						thiz.peerFallback = false;
					else if( count == 5 &&
					buffer [0] == thiz.fallbackFrame [0] &&
					buffer [1] == thiz.fallbackFrame [1] &&
					buffer [2] == thiz.fallbackFrame [2] &&
					buffer [3] == thiz.fallbackFrame [3] &&
					buffer [4] == thiz.fallbackFrame [4] )
						thiz.peerFallback = true;
					else
						throw new IOException( "bad protocol 4 " + buffer [ count - 1 ] );

					if( thiz.peerId < 160 )
					{
						// Only ask fallback questions with ID 60 and above
						if( thiz.peerId < 60 ||
						    CardAlbum.getCard( thiz.peerId ).hasImages )
						{
							thiz.fallbackMode = false;
							thiz.activeConnection.send( thiz.declineFrame );
						}
						else
						{
							thiz.fallbackMode = true;
							thiz.activeConnection.send( thiz.fallbackFrame );
						}

						// If either side needs images, both streams are set up, since one side may
						// only receive while the other sends.
						if( thiz.fallbackMode || thiz.peerFallback )
						{
							thiz.prepareReceive();
							thiz.prepareSend();
							thiz.state = 5;
						}
						else
							thiz.state = 3;
					}
					else
						throw new IOException( "bad protocol 2 " + buffer [ count - 1 ] );
					return;

				case 3: // no fallback, wait for accept from peer
					if( count != 5 ||
					buffer [0] != thiz.acceptFrame [0] ||
					buffer [1] != thiz.acceptFrame [1] ||
					buffer [2] != thiz.acceptFrame [2] ||
					buffer [3] != thiz.acceptFrame [3] ||
					buffer [4] != thiz.acceptFrame [4] )
						throw new IOException( "bad protocol 6 " + buffer [ count - 1 ] );

					// neither side uses fallback
					thiz.state = 4;
					thiz.activeConnection.send( thiz.acceptFrame );
					thiz.listener.onCommand( 9, null );
					return;

				case 4: // waiting for peer to finish
					if( count == 5 &&
					buffer [0] == thiz.finishFrame [0] &&
					buffer [1] == thiz.finishFrame [1] &&
					buffer [2] == thiz.finishFrame [2] &&
					buffer [3] == thiz.finishFrame [3] &&
					buffer [4] == thiz.finishFrame [4] )
					{
						thiz.peerConfirmed = true;
						if( thiz.confirmed )
						{
							CardAlbum.transferCard( thiz.ownId, thiz.peerId );
							thiz.state = 7;
							thiz.busy = false;
						}
						else
							thiz.listener.onCommand( 14, null );
					}
					else if( count == 5 &&
					buffer [0] == thiz.acceptFrame [0] &&
					buffer [1] == thiz.acceptFrame [1] &&
					buffer [2] == thiz.acceptFrame [2] &&
					buffer [3] == thiz.acceptFrame [3] &&
					buffer [4] == thiz.acceptFrame [4] )
					{
					}
					else
						throw new IOException( "bad protocol 7 " + buffer [ count - 1 ] );
					return;

				case 5: // waiting for chunks to arrive or be sent
					// Each message received here gets one chunk-step reply.
					thiz.receiveChunk( buffer, count );
					thiz.sendNextChunk();
					return;

				case 6: // aborted
					break;

				default:
					return;
			}
		}
		else // version 1, old method
		{
			switch( thiz.state )
			{
				// Old protocol order: greeting, this side's ID, the peer's ID, each side's image
				// request, then accept frames.
				case 0: // waiting to get greeting from peer
					if( count != 1 ||
					buffer [0] != thiz.greeting [0] )
						throw new IOException( "bad protocol 1 " + buffer [ count - 1 ] );

					thiz.state = 1;
					byte[] sendBuffer = new byte[] { (byte)thiz.ownId };
					thiz.activeConnection.send( sendBuffer );
					return;
					
				case 1: // waiting for peerId returned from peer
					if( count != 1 )
						throw new IOException( "bad protocol 3 " + buffer [ count - 1 ] );

					thiz.peerId = buffer [0];
					// signedb to unsigned
					if( thiz.peerId < 0 )
						thiz.peerId = 256 + thiz.peerId;

					// blocked ID
					if( CardAlbum.getCard( thiz.peerId ).copies == 3 )
					{
						// Blocked
						thiz.listener.onCommand( 12, null );
						thiz.activeConnection.send( thiz.abortFrame );
						thiz.state = 6;
						break;
					}

					if( CardAlbum.getCard( thiz.peerId ).copies > 0 ||
					    CardAlbum.getCard( thiz.peerId ).stuck )
						thiz.listener.onCommand( 13, null );

					if( thiz.peerId < 160 )
					{
						thiz.state = 2;
						// Only ask fallback questions with ID 60 and above
						if( thiz.peerId < 60 ||
						    CardAlbum.getCard( thiz.peerId ).hasImages )
						{
							thiz.fallbackMode = false;
							thiz.activeConnection.send( thiz.declineFrame );
						}
						else
						{
							thiz.fallbackMode = true;
							thiz.activeConnection.send( thiz.fallbackFrame );
						}
					}
					else
						throw new IOException( "bad protocol 2 " + buffer [ count - 1 ] );
					return;

				case 2: // waiting for peer confirm fallback
					if( count != 5 )
						throw new IOException( "bad protocol 5 " + buffer [ count - 1 ] );

					// Special handling
					if( count == 5 &&
					buffer [0] == thiz.declineFrame [0] &&
					buffer [1] == thiz.declineFrame [1] &&
					buffer [2] == thiz.declineFrame [2] &&
					buffer [3] == thiz.declineFrame [3] &&
					buffer [4] == thiz.declineFrame [4] )
						thiz.peerFallback = false;
					else if( count == 5 &&
					buffer [0] == thiz.fallbackFrame [0] &&
					buffer [1] == thiz.fallbackFrame [1] &&
					buffer [2] == thiz.fallbackFrame [2] &&
					buffer [3] == thiz.fallbackFrame [3] &&
					buffer [4] == thiz.fallbackFrame [4] )
						thiz.peerFallback = true;
					else
						throw new IOException( "bad protocol 4 " + buffer [ count - 1 ] );

					if( thiz.fallbackMode || thiz.peerFallback )
					{
						// beginning a new transfer
						thiz.prepareReceive();
						thiz.prepareSend();
						thiz.state = 5;
						// Here this side sends the first transfer message itself, because under
						// the old protocol it speaks first at this step.
						thiz.sendNextChunk();
					}
					else
					{
						thiz.state = 3;
						thiz.activeConnection.send( thiz.acceptFrame );
					}
					return;

				case 3:
					if( count != 5 ||
					buffer [0] != thiz.acceptFrame [0] ||
					buffer [1] != thiz.acceptFrame [1] ||
					buffer [2] != thiz.acceptFrame [2] ||
					buffer [3] != thiz.acceptFrame [3] ||
					buffer [4] != thiz.acceptFrame [4] )
						throw new IOException( "bad protocol 6 " + buffer [ count - 1 ] );

					// moving on to next state
					thiz.state = 4;
					thiz.listener.onCommand( 9, null );
					return;

				case 4:
					if( count == 5 &&
					buffer [0] == thiz.finishFrame [0] &&
					buffer [1] == thiz.finishFrame [1] &&
					buffer [2] == thiz.finishFrame [2] &&
					buffer [3] == thiz.finishFrame [3] &&
					buffer [4] == thiz.finishFrame [4] )
					{
						thiz.peerConfirmed = true;
						if( thiz.confirmed )
						{
							CardAlbum.transferCard( thiz.ownId, thiz.peerId );
							thiz.state = 7;
							// Break rather than return, so busy is cleared below.
							break;
						}
						else
							thiz.listener.onCommand( 14, null );
					}
					else if( count == 5 &&
					buffer [0] == thiz.acceptFrame [0] &&
					buffer [1] == thiz.acceptFrame [1] &&
					buffer [2] == thiz.acceptFrame [2] &&
					buffer [3] == thiz.acceptFrame [3] &&
					buffer [4] == thiz.acceptFrame [4] )
					{
					}
					else
						throw new IOException( "bad protocol 7 " + buffer [ count - 1 ] );
					return;

				case 5: // transferring chunks
					thiz.receiveChunk( buffer, count );
					thiz.sendNextChunk();
					return;

				case 6: // aborted
					break;

				default:
					return;
			}
		}

		// Reached only through break: an abort, a refused ID, or a completed trade under the old
		// protocol.
		thiz.busy = false;
	}
}
