/*
 * Netty decoder that splits the byte stream into frames made of a 2-byte length, a payload and the
 * ASCII marker end, and emits each payload as a byte array. The length counts all three parts, so
 * a value of 10 leaves dataLen 8, which is five payload bytes plus end. dataLen carries a parsed
 * length across decode calls until the rest of the frame arrives, then goes back to -1.
 */
package sa.calmebex.com.utils;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChannelDataDecoder extends ByteToMessageDecoder {
    private String TAG = "ChannelDataDecoder";
    //全局变量记录包的长度，因为网络数据不稳定，可能接收半包数据不完整。
    private int dataLen = -1;
    //定义头部协议长度
    private final int headLen = 2;
    //定义尾部协议长度
    private final int endLen = "end".getBytes().length;

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> outList) throws Exception {
        int readIndex = byteBuf.readerIndex();
        int writeIndex = byteBuf.writerIndex();
        Log.e("byteBuf readIndex",readIndex +"   !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        Log.e("byteBuf writeIndex",writeIndex +"   !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        //可读字节大于等于2
        if ((byteBuf.readableBytes() >= headLen) && (dataLen == -1)) {

            //读长度字段的值
            dataLen = byteBuf.readShort() - headLen;

            // A length this small cannot hold the marker. The 2 header bytes are already consumed,
            // so the next bytes are read as a new header.
            if (dataLen < endLen) {
                dataLen = -1;
                Log.e("数据解析失败：","请检查数据结尾是否有加end 或 数据长度解析有误");
                return;
            }

        }
        //可读的字节长度大于等于dataLen
        if (byteBuf.writerIndex() - byteBuf.readerIndex() >= dataLen && dataLen != -1) {

            ByteBuf bf = byteBuf.slice(byteBuf.readerIndex(), dataLen);
            // A slice's writer index equals its length, so this views the frame's last 3 bytes
            // without moving the source's reader index.
            ByteBuf subByteBuf = bf.slice(bf.writerIndex() - endLen, endLen);
            byte[] bytes1 = new byte[endLen];

            subByteBuf.readBytes(bytes1);
            try {
                String endMark = new String(bytes1,"UTF-8");
                if (endMark.equals("end")) {
                    ByteBuf dataBuf = Unpooled.buffer(dataLen);

                    byteBuf.readBytes(dataBuf);
                    byte[] bytes = new byte[dataLen - endLen];
                    dataBuf.readBytes(bytes);
                    outList.add(bytes);
                    dataLen = -1;

                } else {
                    // A frame without the marker is dropped whole, so the next header lines up.
                    byteBuf.skipBytes(dataLen);
                    dataLen = -1;
                    Log.e("数据解析失败：","请检查数据结尾是否有加end 或 数据长度解析有误");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        }
    }
}
