/*
 * Builds the byte packets the app writes to the watch and decodes some of its replies. Command
 * packets come in two shapes. One is a 20-byte packet whose first byte is the command or notice
 * type. The other is an 11-byte packet made of 0x5A, a type byte (0x40 time sync, 0x41 rays,
 * 0x80), a mode byte and a payload. Replies start with 0x5B and repeat the type byte. parseRays
 * reads the 0x41 reply, and parseRecords decodes 20-byte history packets, storing each accepted
 * record through ActivityRecordDao.
 */
package com.obradex.htwatch.ble;

import android.annotation.SuppressLint;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.db.dao.ActivityRecordDao;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.model.Tally;
import com.obradex.htwatch.ui2.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds BLE command packets and parses received packets
 */
public class BleCommandBuilder {

    /**
     * Yields 20 bytes with the type at index 0 and zeros after it, so type 1 gives 01 followed by
     * nineteen 00.
     */
    private byte[] buildSingleByteCommand(byte type) {
        byte bValues[] = new byte[20];
        for (int i = 0; i < bValues.length; i++) {
            if (i == 0) {
                bValues[i] = type;
            } else {
                bValues[i] = 0;
            }
        }
        return bValues;
    }

    /**
     * Lays out 11 bytes as prefix, type, mode, then ids[0..1] at indexes 3-4 and body[0..5] at
     * 5-10. ids needs at least 2 bytes and body at least 6, or the copy throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] buildShortPacket(byte prefix, byte type, byte mode, byte[] ids, byte[] body) {
        byte bValues[] = new byte[11];
        for (int i = 0; i < bValues.length; i++) {
            if (i == 0) {
                bValues[i] = prefix;
            } else if (i == 1) {
                bValues[i] = type;
            } else if (i == 2) {
                bValues[i] = mode;
            } else if (i > 2 && i <= 4) {
                bValues[i] = ids[i - 3];
            } else if (i > 4) {
                bValues[i] = body[i - 5];
            }
        }
        return bValues;
    }

    /**
     * Uses the same 11-byte frame as buildShortPacket, but puts four time bytes at indexes 3-6 and
     * body[0..3] at 7-10.
     */
    private byte[] buildTimePacket(byte prefix, byte type, byte mode, byte[] timeBytes, byte[] body) {
        byte bValues[] = new byte[11];
        for (int i = 0; i < bValues.length; i++) {
            if (i == 0) {
                bValues[i] = prefix;
            } else if (i == 1) {
                bValues[i] = type;
            } else if (i == 2) {
                bValues[i] = mode;
            } else if (i > 2 && i <= 6) {
                bValues[i] = timeBytes[i - 3];
            } else if (i > 6) {
                bValues[i] = body[i - 7];
            }
        }
        return bValues;
    }

    /**
     * Returns the seconds from 2000-01-01 00:00:00 to now as four little-endian bytes, or null if
     * parsing fails. The current time is formatted in the default zone and parsed back as
     * GMT+08:00, so the local wall-clock reading counts as GMT+08:00. A local 2000-01-01 00:01:40
     * gives 100, which is bytes 64 00 00 00.
     */
    @SuppressLint("SimpleDateFormat")
    private byte[] currentTimeBytes() {
        SimpleDateFormat sdf = null;
        Date dateTest = null;
        byte[] temp = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateTest = sdf.parse("2000-01-01 00:00:00");//定义起时间

            Date date = new Date(); //取时间
            String nowTime = formatter.format(date);

            Date dateNow = sdf.parse(nowTime);

            int Year2000 = (int) (dateTest.getTime() / 1000);
            int nowday = (int) (dateNow.getTime() / 1000);

            int time = nowday - Year2000;

            temp = ByteUtils.intToBytes(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public int parseRays(byte[] data) {
        int rays = 0;

        // Only an 11-byte packet with type 0x41 is read, and anything else yields 0. Bytes 3-4
        // form an unsigned little-endian value, so 34 12 gives 0x1234 = 4660.
        if (data.length == 11 && data[1] == 0x41) {
            rays = (data[3] & 0xff) | ((data[4] & 0xff) << 8);
        }

        return rays;
    }

    public byte[] buildRaysRequest() {
        return buildShortPacket((byte) 0x5A, (byte) 0x41, (byte) 0x00, new byte[2], new byte[6]);
    }

    /**
     * Byte 0 encodes the type. Types 1 to 13 map to fixed codes, with 5 mapping to 0xFF, so 6 to
     * 13 become 0x85 to 0x8C; any other type leaves 0. Bytes 1-19 hold the label, and anything
     * past 19 bytes is cut off.
     */
    public byte[] buildNoticeCommand(Tally tallyModel) {
        byte bValues[] = new byte[20];
        // Hex-encoding the label and decoding it back yields the label's bytes in the platform
        // default charset.
        byte replace_name[] = ByteUtils.hexToBytes(ByteUtils.toHex(tallyModel.getLabel()).getBytes());

        for (int i = 0; i < bValues.length; i++) {
            if (i == 0) {
                if (tallyModel.getType() == 0X01) {
                    bValues[i] = (byte) 0x82;
                } else if (tallyModel.getType() == 0X02) {
                    bValues[i] = (byte) 0x80;
                } else if (tallyModel.getType() == 0X05) {
                    bValues[i] = (byte) 0xFF;
                } else if (tallyModel.getType() == 0X03) {
                    bValues[i] = (byte) 0x83;
                } else if (tallyModel.getType() == 0X04) {
                    bValues[i] = (byte) 0x84;
                } else if (tallyModel.getType() == 0X06) {
                    bValues[i] = (byte) 0x85;
                } else if (tallyModel.getType() == 0X07) {
                    bValues[i] = (byte) 0x86;
                } else if (tallyModel.getType() == 0X08) {
                    bValues[i] = (byte) 0x87;
                } else if (tallyModel.getType() == 0X09) {
                    bValues[i] = (byte) 0x88;
                } else if (tallyModel.getType() == 0X0A) {
                    bValues[i] = (byte) 0x89;
                } else if (tallyModel.getType() == 0X0B) {
                    bValues[i] = (byte) 0x8A;
                } else if (tallyModel.getType() == 0X0C) {
                    bValues[i] = (byte) 0x8B;
                } else if (tallyModel.getType() == 0X0D) {
                    bValues[i] = (byte) 0x8C;
                }
            } else if (i < replace_name.length + 1) {
                bValues[i] = replace_name[i - 1];
            } else {
                bValues[i] = 0;
            }
            System.out.print("" + bValues[i] + ",");
        }
        return bValues;
    }

    public ArrayList<ResponseData> parseRecords(byte[] value) {
        ArrayList<ResponseData> list = null;
        // Only a non-null 20-byte packet is parsed; otherwise the result is null. The packet holds
        // two 10-byte records, each a 4-byte little-endian timestamp followed by 2-byte steps,
        // rays and calories.
        if (value != null && value.length == 20) {
            list = new ArrayList<ResponseData>();
            byte[] bytes1 = new byte[4];
            byte[] bytes2 = new byte[2];
            for (int i = 0; i < 2; i++) { //一次获取2组数据
                ResponseData responseData = new ResponseData();
                System.arraycopy(value, 0 + i * 10, bytes1, 0, 4); //时间戳
                int times = ByteUtils.readIntLE(bytes1, 0);
                System.out.println("原始时间戳数据:" + times);
                // An all-0xFF timestamp reads as -1 and marks the end of the history. A flag-1
                // entry is appended and the list is returned at once, possibly after the first
                // record.
                if (times == -1) {
                    responseData.setFlag(1);
                    list.add(responseData);
                    return list;
                }
                // A timestamp must fall on a 300-second boundary; other records are dropped
                // without an entry, so two such records give an empty list. A stored timestamp of
                // 600 becomes 600 plus the value CommonUtils.parseDate returns for 200001010000,
                // divided by 1000.
                if (times % 300 == 0) { //5分钟
                    long recordTimes = times + CommonUtils.parseDate("200001010000", "yyyyMMddHHmm") / 1000L; //最终时间戳
                    System.out.println("最终时间戳数据:" + recordTimes);
                    responseData.setTimeStamp(recordTimes); //实际时间戳
                    bytes2[0] = value[4 + i * 10];
                    bytes2[1] = value[5 + i * 10];
                    responseData.setStepNum(ByteUtils.readIntLE(bytes2, 0)); //步数
                    bytes2[0] = value[6 + i * 10];
                    bytes2[1] = value[7 + i * 10];
                    // Rays are stored divided by 100 with integer division, so bytes 10 27 (10000)
                    // give 100.
                    responseData.setRaysNum(ByteUtils.readIntLE(bytes2, 0) / 100);

                    bytes2[0] = value[8 + i * 10];
                    bytes2[1] = value[9 + i * 10];
                    System.out.println("卡路里数据:" + ByteUtils.readIntLE(bytes2, 0));
                    responseData.setCalorieNum(ByteUtils.readIntLE(bytes2, 0)); //实际卡路里
                    responseData.setUserName(MyApplication.getInstance().getUserProfile().getUserName());
                    list.add(responseData);

                    // Each accepted record is written to the database here, as it is parsed and
                    // before the caller sees the list.
                    ActivityRecordDao.getInstance().insert(responseData); //数据插入
                }
            }
        }

        return list;
    }

    public byte[] buildTimeSyncCommand() {
        // 同步时间,从2000年1月1日0点开始算起计算出时间戳
        byte[] temp = currentTimeBytes();
        // The packet is 5A 40 00, then the four time bytes, then four zero bytes.
        return buildTimePacket((byte) 0x5A, (byte) 0x40, (byte) 0x00, temp, new byte[4]);
    }

    /**
     * 字节数组转字符串
     */
    public String bytesToString(byte[] b) {
        char dchar[] = new char[b.length];
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Each byte becomes the char with the same unsigned value (0-255), one char per byte,
            // so 0x31 becomes '1'.
            dchar[i] = (char) (b[i] & 0x0FF);
            sb.append(dchar[i]);
        }
        return sb.toString();
    }

    public byte[] buildCommandOne() {
        return buildSingleByteCommand((byte) 1);
    }

    public byte[] buildCommandTwo() {
        return buildSingleByteCommand((byte) 2);
    }

    public byte[] buildCommandThree() {
        return buildSingleByteCommand((byte) 3);
    }

    /**
     * The packet is 5A 80 00 followed by eight zero bytes; enterDfuCommand sends this same packet.
     */
    public byte[] buildVersionRequest() {
        return buildShortPacket((byte) 0x5A, (byte) 0X80, (byte) 0x00, new byte[2], new byte[6]);
    }

    // Names the screens use. The watch spec is not in the tree; each maps to the builder whose
    // packet draws the reply the caller waits for.
    /** Home's sync goes on after the 5B 41 rays reply (HomePageSyncCallback), so this asks for it. */
    public byte[] buildCalorieRequest() {
        return buildRaysRequest();
    }

    public byte[] buildStepRequest() {
        // Step requests send the 5A 40 time-sync packet, and GattCallback broadcasts its 5B 40
        // reply as the device.time action.
        return buildTimeSyncCommand();
    }

    /** FFB1 packets: 1 starts the history sync, 2 acks calorie.go, 3 acks calorie.finish. */
    public byte[] syncDataCommand() {
        return buildCommandOne();
    }

    /**
     * 5A 80 is the only command-channel packet nothing else sends (the version is read from 2A28
     * instead), so it is taken as the enter-DFU command; unverified.
     */
    public byte[] enterDfuCommand() {
        return buildVersionRequest();
    }
}
