/*
 * Turns raw device packets into callback events: live notifications (battery, button, barcode),
 * real-time pen points, and recorded files decompressed by SmartPadDecompressor. Pen points from
 * both real-time and recorded input are turned into BEGIN/MOVE/END path phases through shared
 * stroke state (newStroke, lastX, lastY, lastPressure, lastPhase), which carries a stroke across
 * packet or chunk boundaries. Recorded parsing resets newStroke but not the last-point fields;
 * reset() restores all of them to their initial values. Timestamps advance by POINT_REPORT_RATE
 * per reported point and by that rate times the count for lost points.
 */
package com.renreria.smartpad.utils;

import com.renreria.smartpad.callbacks.SmartPadEventsCallback;
import com.renreria.smartpad.callbacks.SmartPadRealTimeCallback;
import com.renreria.smartpad.callbacks.SmartPadSyncCallback;
import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.enums.PathPointPhase;
import com.renreria.smartpad.enums.PenType;

import java.util.LinkedList;

public class SmartPadDataParser {

    // Whether print verbose debug messages
    private static final boolean DEBUG = false;

    /**
     * Markers are read with the same two-byte reader as the point fields, so they can be compared
     * directly with values taken from the stream.
     */
    private static final int TIMESTAMP = ByteUtils.bytesToUShortLE(new byte[] { (byte) 0xFF, (byte) 0xEE }, 0);
    private static final int LOST_POINT = ByteUtils.bytesToUShortLE(new byte[] { (byte) 0xDD, (byte) 0xDD }, 0);
    private static final int CHUNK_END = ByteUtils.bytesToUShortLE(new byte[] { (byte) 0xFF, (byte) 0xFF }, 0);
    private static final int CONTROL = ByteUtils.bytesToUShortLE(new byte[] { (byte) 0xFF, (byte) 0xFF }, 0);

    /**
     * Tag byte plus length byte precede the payload of every real-time packet.
     */
    private static final int DATA_OFFSET = 2;
    private static final int DATA_TYPE_SIZE = 2;
    /**
     * Each recorded chunk is 8 bytes: two marker bytes then three 16-bit fields, or a chunk-start
     * or lost-points record of the same size.
     */
    private static final int CHUNK_SIZE = 8;
    private static final int REAL_TIME_POINT_DATA_SIZE = 6;
    private static final int RECORDED_POINT_DATA_SIZE = 8;
    private static final int POINT_REPORT_RATE = 5; //ms

    //masks
	private static final byte PEN_ID_MASK = (byte)0x80;
	private static final byte NEW_LAYER_MASK = (byte)0x40;
	private static final byte PEN_TYPE_MASK = (byte)0x3F;

    private long fileTimestamp;
    private long filetTransferPointTimestamp;
    private long realTimePointTimestamp;

    private boolean newStroke = true;
    /**
     * Starting at the chunk-end marker makes the "previous point" checks treat the first point as
     * having no predecessor to emit.
     */
    private int lastX = CHUNK_END;
    private int lastY = CHUNK_END;
    private int lastPressure = CHUNK_END;
    private PathPointPhase lastPhase = PathPointPhase.NONE;

    /**
     * Holds full barcode packets until a shorter one ends the sequence.
     */
    LinkedList<byte[]> barcodeDataPackets = new LinkedList<byte[]>();

    private boolean isHoverEnabled = false;

    DataReader dataReader = new DataReader();

    public SmartPadDataParser()
    {

    }

    /**
     * The battery branch requires both the tag and the expected length, so a battery-tagged packet
     * of another length is ignored. Unrecognised packets are skipped and the method still returns
     * true.
     */
    public boolean parseEventData(SmartPadEventsCallback eventsCallback, byte[] data){

        byte responseTag = ResponseParser.getResponseTag(data);

        if(responseTag == Protocol.RESPONSE_TAG_BATTERY_STATE_EVENT && ResponseParser.getResponseLength(data) == Protocol.BATTERY_STATE_LEN )
        {
            int level = ByteUtils.bytesToUINT8(data, 2);
            // data[2] is the level; data[3] equal to 1 means charging, any other value means not
            // charging.
            boolean isCharging = (data[3] == 0x01) ? true: false;
            eventsCallback.onBatteryStateEventReceived(level, isCharging);
        }
        else if( ByteUtils.arrayStartsWith(Protocol.RESPONSE_BUTTON_PRESSED, data) )
        {
            eventsCallback.onButtonPressedEventReceived();
        }
        else if( ByteUtils.arrayStartsWith(Protocol.EVENT_BARCODE_SCAN_RECORD_TAG, data)  )
        {
            byte[] barcodeData = ResponseParser.getResponseData(data);
            int barcodeLength = barcodeData.length;

            // a full packet means more barcode data follows
            if( barcodeLength == 0x12 ){
                barcodeDataPackets.add( barcodeData );
            }
            else
            {
                // Buffered packets are joined in arrival order, then the final packet is appended;
                // for example, two full packets and a 5-byte last one give 2*18+5 = 41 bytes.
                byte[] barcode = new byte[barcodeDataPackets.size()*18 + barcodeLength];
                for ( int i=0; i<barcodeDataPackets.size(); i++ )
                {
                    System.arraycopy(barcodeDataPackets.get(i), 0, barcode, i*18, 18);
                }
                System.arraycopy(barcodeData, 0, barcode, barcodeDataPackets.size()*18, barcodeLength);

                eventsCallback.onBarcodeScanRecord(barcode);

                // Clearing here lets the next scan start from an empty buffer.
                barcodeDataPackets.clear();
            }
        }

        return true;
    }

    /**
     * length is the payload size used to count 6-byte point items; dataLength only selects the
     * start-packet variant. The last-point state persists between calls, so strokes split across
     * packets continue correctly.
     */
    public boolean parseRealTimeData(SmartPadRealTimeCallback realTimeCallback, byte[] data, int length, int dataLength, long timestamp){
        int offset = DATA_OFFSET;
        if(ByteUtils.arrayStartsWith(Protocol.RESPONSE_REAL_TIME_SART_PACKET_RECEIVED, data))
        {
            // Long start packet: a 48-bit timestamp at offset 2, a pen type tag at offset 8, and 8
            // bytes of pen data from offset 9.
            if( dataLength >= 3 ){
                realTimePointTimestamp = ByteUtils.uxTimestamp48ToDateInMilis(data, offset);
                offset += 6;

               	int penTypeTagID = data[offset++];
                PenType penType = PenType.getValue(penTypeTagID);
            	byte[] penTypeData = new byte[8];
            	System.arraycopy(data, offset, penTypeData, 0, 8);
                realTimeCallback.onPathDescriptor(realTimePointTimestamp, penType, penTypeData);
            }
            else if(dataLength == 2) {
                // Short start packet: the caller's timestamp plus a tick count times 5 ms; for
                // example, a count of 10 adds 50 ms.
                realTimePointTimestamp = timestamp + ByteUtils.bytesToUShortLE(data, 4) * (long) POINT_REPORT_RATE;
                realTimeCallback.onPathDescriptor(realTimePointTimestamp, PenType.UNKNOWN_PEN, null);
            }
        }
        else if(ByteUtils.arrayStartsWith(Protocol.RESPONSE_REAL_TIME_POINT_LOST, data)) {
            int lostPointNum = ByteUtils.bytesToUShortLE(data, offset);
            realTimePointTimestamp += lostPointNum * POINT_REPORT_RATE;
        }
        else if(ByteUtils.arrayStartsWith(new byte[] { (byte) 0xA1 }, data))
        {
            // Any remainder of length below 6 bytes is ignored.
            int itemCount = length / REAL_TIME_POINT_DATA_SIZE;

            int x, y, pressure;
            PathPointPhase phase;

            for(int item = 0; item < itemCount; item++)
            {
                // A descriptor item still takes 6 bytes, so offset must advance by the same amount
                // to stay aligned.
                if(isStrokeDescriptor(data, offset))
                {
                    // stroke descriptor entries carry no point
                    offset += REAL_TIME_POINT_DATA_SIZE;
                    continue;
                }

                x = ByteUtils.bytesToUShortLE(data, offset);
                offset += DATA_TYPE_SIZE;
                y = ByteUtils.bytesToUShortLE(data, offset);
                offset += DATA_TYPE_SIZE;
                pressure = ByteUtils.bytesToUShortLE(data, offset);
                offset += DATA_TYPE_SIZE;

                // Only x and y are tested; the third field is free to carry the lost count, for
                // example 4 lost points add 20 ms.
                if( x == LOST_POINT && y == LOST_POINT)
                {
                    // the pressure field holds the number of lost points
                    realTimePointTimestamp += pressure * POINT_REPORT_RATE;
                    continue;
                }

                // Every item that is not skipped counts as one report interval, including
                // chunk-end and hover items.
                realTimePointTimestamp += POINT_REPORT_RATE;

                phase = getPhase(x, y, pressure);

                // A hover straight after a move ends the stroke, so it becomes an END carrying the
                // last pressed point.
                if( lastPhase == PathPointPhase.MOVE && phase == PathPointPhase.HOVER )
                {
                    phase = PathPointPhase.END;
                    lastPhase = phase;
                }

                // END items hold marker or hover values, so the last real coordinates are reported
                // instead.
                if(phase == PathPointPhase.END){

                    x = lastX;
                    y = lastY;
                    pressure = lastPressure;
                }

                if(phase != PathPointPhase.NONE)
                {
                    // After END or HOVER the next pressed point begins a new stroke.
                    newStroke = (phase == PathPointPhase.END || phase == PathPointPhase.HOVER);

                    // Hover points update state but reach the callback only when isHoverEnabled is
                    // true.
                    if(phase != PathPointPhase.HOVER || isHoverEnabled) {
                        realTimeCallback.onPathPoint(x, y, pressure, phase, realTimePointTimestamp);
                    }

                    lastX = x;
                    lastY = y;
                    lastPressure = pressure;
                }

                // Updated even for NONE, so the MOVE-to-HOVER test sees the item just processed.
                lastPhase = phase;
            }
        }

        return true;
    }

    /**
     * True when the first 16-bit field at offset equals the TIMESTAMP marker.
     */
    private boolean isStrokeDescriptor(byte[] data, int offset)
    {
        boolean ret = true;
        int control = ByteUtils.bytesToUShortLE(data, offset);
        if(control != TIMESTAMP){
            ret = false;
        }
        return ret;
    }

    private boolean isChunkEnd(int x, int y, int pressure){
        return (x == CHUNK_END && y == CHUNK_END && pressure == CHUNK_END);
    }

    /**
     * Zero pressure is tested first, so it always yields HOVER. Otherwise the chunk-end marker and
     * newStroke choose the phase: marker with an open stroke gives END, a point with a new stroke
     * gives BEGIN, a point within a stroke gives MOVE, and a marker with no open stroke gives
     * NONE.
     */
    private PathPointPhase getPhase(int x, int y, int pressure){

        boolean isChunkEnd = isChunkEnd(x ,y, pressure);

        if(pressure == 0){//hover
            return PathPointPhase.HOVER;
        }

        if(isChunkEnd && !newStroke) //chunk end
        {
            return PathPointPhase.END;
        }
        else if(!isChunkEnd && newStroke) //new stroke
        {
            return PathPointPhase.BEGIN;
        }
        else if(!isChunkEnd && !newStroke) //stroke move
        {
            return PathPointPhase.MOVE;
        }
        else if(isChunkEnd && newStroke) // chunk end and no stroke in chunk
        {
            return PathPointPhase.NONE;
        }
        return PathPointPhase.NONE;
    }

    /**
     * Decompresses recorded file data and reports its strokes to the callback.
     *
     * @return false if the file version is not supported
     */
    public boolean parseRecordedData(SmartPadSyncCallback callback, byte[] data, long timestamp) throws Exception {

        // Relative chunk-start times in the older format are added to this base.
        fileTimestamp = timestamp;
        SmartPadDecompressor decompressor = new SmartPadDecompressor(data);

        int decompressedDataLength = decompressor.decompressData();
        if ( decompressedDataLength == -1 )
            return false;

        byte[] uncompressedData = decompressor.getDecompressData();

        // Read before release(), which clears the compressed data, after which the version would
        // read as -1.
        int fileVersion = decompressor.getFileVersion();
        decompressor.release();

        switch (fileVersion) {
            case SmartPadDecompressor.FILE_VERSION_01:
               return parseRecordedData_020102(callback, uncompressedData, decompressedDataLength);
            case SmartPadDecompressor.FILE_VERSION_00:
               return parseRecordedData_010202(callback, uncompressedData, decompressedDataLength);
            default:
                return false;
        }
    }

    /**
     * Each chunk must open with 0xFF followed by a type byte. Points are emitted one step late:
     * each point's predecessor is reported when it arrives, so the final point of a stroke can be
     * sent as END once a chunk-end or zero-pressure point shows the stroke is over.
     */
    private boolean parseRecordedData_010202(SmartPadSyncCallback callback, byte[] uncompressedData, int decompressedDataLength) throws Exception {
        int x = CHUNK_END, y = CHUNK_END, pressure = CHUNK_END;
        PathPointPhase phase = PathPointPhase.NONE;

        newStroke = true;

        // The buffer must hold the reported length, and that length must be whole 8-byte chunks.
        if (uncompressedData.length < decompressedDataLength || decompressedDataLength % CHUNK_SIZE != 0 ) {
            throw new IllegalArgumentException("Unexpected data length!!");
        }

        dataReader.setData(uncompressedData);

        int chunkCount = decompressedDataLength / (CHUNK_SIZE );
        while (chunkCount > 0 ) {

            if ( dataReader.readByte() != (byte)0xFF )
            {
                throw new Exception("Invalid file format");
            }

            byte type = dataReader.readByte();

            if (type == (byte)0xDD) //lost points
            {
                //lost points count
                int lostPointsCount = dataReader.readLostPoints();

                filetTransferPointTimestamp += lostPointsCount * POINT_REPORT_RATE;
            }
            else
            {
                switch (type) {

                    case (byte)0xFF: // sample point;
                    {
                        x = dataReader.readUShort();
                        y = dataReader.readUShort();
                        pressure = dataReader.readUShort();

                        filetTransferPointTimestamp += POINT_REPORT_RATE;

                        // Closes an open stroke by reporting END at the last stored point.
                        if( ( isChunkEnd(x ,y, pressure) || pressure == 0 ) && !newStroke )
                        {
                            lastPhase = PathPointPhase.END;
                            newStroke = true;

                            callback.onPathPoint(lastX, lastY, lastPressure, lastPhase, filetTransferPointTimestamp);

                        }
                        else
                        {
                            phase = newStroke ? PathPointPhase.BEGIN : PathPointPhase.MOVE;
                            newStroke = false;

                            // Reports the previous point with its own phase, skipping it when
                            // there is none (marker coordinates) or when it was not part of a
                            // stroke.
                            if( !isChunkEnd(lastX ,lastY, lastPressure) &&
                                    lastPhase != PathPointPhase.HOVER && lastPhase != PathPointPhase.NONE && lastPhase != PathPointPhase.END )
                                callback.onPathPoint(lastX, lastY, lastPressure, lastPhase, filetTransferPointTimestamp);
                        }
                        break;
                    }

                    case (byte)0xEE: { //chunk start

                        //skips 2 bytes
                        dataReader.skipBytes(2);

                        // The chunk start carries a tick count relative to fileTimestamp.
                        filetTransferPointTimestamp = fileTimestamp + dataReader.readUInt(); //tick_count
                        callback.onPathDescriptor(filetTransferPointTimestamp, PenType.UNKNOWN_PEN, null, false);
                        break;
                    }
                    default:
                        break;
                }

                // simple backup for the edge space b/w chunks
                lastX = x;
                // These assignments also run after a chunk start, keeping the x, y and pressure
                // last read.
                lastY = y;
                lastPressure = pressure;
                lastPhase = phase;
            }
            chunkCount--;
        }

        return true;
    }


    /**
     * Every chunk opens with a type byte that must be 0xDD, 0xFF or 0xFA, each with its own
     * second-byte rule; any other type throws. Chunk-start timestamps are absolute and do not use
     * fileTimestamp.
     */
    private boolean parseRecordedData_020102(SmartPadSyncCallback callback, byte[] uncompressedData, int decompressedDataLength) throws Exception {

        int x, y, pressure;
        PathPointPhase phase = PathPointPhase.NONE;

        newStroke = true;

        if (uncompressedData.length < decompressedDataLength || decompressedDataLength % CHUNK_SIZE != 0 ) {
            throw new IllegalArgumentException("Unexpected data length!!");
        }

        // Declared outside the loop, so a chunk start without pen data passes the pen data from an
        // earlier chunk start.
        byte[] penTypeData = null;
        dataReader.setData(uncompressedData);

        int chunkCount = decompressedDataLength / (CHUNK_SIZE);
        while (chunkCount > 0 ) {

            byte type = dataReader.readByte();

            switch (type) {

                case (byte)0xDD: //lost points
                {
                    //skip control
                    if(dataReader.readByte() != (byte)0xDD ){
                        throw new Exception("Invalid file format");
                    }

                    //lost points count
                    int lostPointsCount = dataReader.readLostPoints();

                    filetTransferPointTimestamp += lostPointsCount * POINT_REPORT_RATE;

                    break;
                }

                case (byte)0xFF: // sample point
                {
                    //generic ID
                    byte id = dataReader.readByte();
                    // The second byte of a point chunk must also be 0xFF.
                    if( id != (byte)0xFF )
                    {
                        throw new Exception("Invalid file format " + Logger.bytesToHex(new byte[] { id } ));
                    }

                    x = dataReader.readUShort();
                    y = dataReader.readUShort();
                    pressure = dataReader.readUShort();

                    filetTransferPointTimestamp += POINT_REPORT_RATE;

                    // Unlike the older format, this does not check newStroke before sending END.
                    if( isChunkEnd(x ,y, pressure) || pressure == 0 )
                    {
                        lastPhase = PathPointPhase.END;
                        newStroke = true;
                        callback.onPathPoint(lastX, lastY, lastPressure, lastPhase, filetTransferPointTimestamp);
                    }
                    else
                    {
                        phase = newStroke ? PathPointPhase.BEGIN : PathPointPhase.MOVE;
                        newStroke = false;

                        if( !isChunkEnd(lastX ,lastY, lastPressure) &&
                        	lastPhase != PathPointPhase.HOVER && lastPhase != PathPointPhase.NONE && lastPhase != PathPointPhase.END )
                            callback.onPathPoint(lastX, lastY, lastPressure, lastPhase, filetTransferPointTimestamp);
                    }

                    // simple backup for the edge space b/w chunks
                    lastX = x;
                    lastY = y;
                    lastPressure = pressure;
                    lastPhase = phase;
                    break;
                }
                // The pen byte packs three values: bit 0x80 means 8 pen-data bytes follow, bit
                // 0x40 marks a new layer, and the low 6 bits give the pen type.
                case (byte) 0xFA: { //chunk start

                    byte penIDandPenType = dataReader.readByte();

                    //timeticks UX timestamp 48
                    filetTransferPointTimestamp = dataReader.readDateTimeUxTimestamp();

                    if( (penIDandPenType & PEN_ID_MASK) != 0)
                    {
                        //pen data takes the next chunk
                    	penTypeData = dataReader.readBytes(8);
                        // The pen data fills the following chunk, so it is counted here in
                        // addition to the decrement at the loop end.
                        chunkCount--;
                    }

                    boolean isNewLayer = (penIDandPenType & NEW_LAYER_MASK) != 0;

                    // A chunk start always ends any open stroke; the last stored point is sent as
                    // END unless its coordinates are the chunk-end marker.
                    lastPhase = PathPointPhase.END;
                    newStroke = true;

                    //it can be end of the stroke and chunk
                    if( !isChunkEnd(lastX ,lastY, lastPressure) &&
                        	lastPhase != PathPointPhase.NONE )
                    callback.onPathPoint(lastX, lastY, lastPressure, lastPhase, filetTransferPointTimestamp);

                    PenType penType = PenType.getValue(penIDandPenType & PEN_TYPE_MASK);

                    callback.onPathDescriptor(filetTransferPointTimestamp, penType, penTypeData, isNewLayer);

                    break;
                }
                default:
                    throw new Exception("Invalid file format");
            }
            chunkCount--;
        }

        return true;
    }

    /**
     * Only stroke state is reset; timestamps and buffered barcode packets keep their values.
     */
    public void reset(){
        lastX = CHUNK_END;
        lastY = CHUNK_END;
        lastPressure = CHUNK_END;
        lastPhase = PathPointPhase.NONE;
        newStroke = true;
    }

}
