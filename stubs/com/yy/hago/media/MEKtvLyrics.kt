// Stand-in for the app's KTV lyrics message (com.yy.hago.media, not available), a protobuf message
// handled by Wire's runtime. Fields (tags chosen here): 1 uid (uint64), 2 pts (uint64, playback
// position in ms), 3 lyrics (bytes).
package com.yy.hago.media

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class MEKtvLyrics(
    val uid: Long = 0L,
    val pts: Long = 0L,
    val lyrics: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<MEKtvLyrics, Nothing>(ADAPTER, unknownFields) {

    override fun newBuilder(): Nothing = throw AssertionError("no builder")

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MEKtvLyrics> = object : ProtoAdapter<MEKtvLyrics>(
            FieldEncoding.LENGTH_DELIMITED, MEKtvLyrics::class, null, Syntax.PROTO_3, null, null
        ) {
            override fun encodedSize(value: MEKtvLyrics): Int {
                var size = value.unknownFields.size
                if (value.uid != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                if (value.pts != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(2, value.pts)
                if (value.lyrics != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.lyrics)
                return size
            }

            override fun encode(writer: ProtoWriter, value: MEKtvLyrics) {
                if (value.uid != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid)
                if (value.pts != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.pts)
                if (value.lyrics != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.lyrics)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): MEKtvLyrics {
                var uid = 0L
                var pts = 0L
                var lyrics = ByteString.EMPTY
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> uid = ProtoAdapter.UINT64.decode(reader)
                        2 -> pts = ProtoAdapter.UINT64.decode(reader)
                        3 -> lyrics = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return MEKtvLyrics(uid, pts, lyrics, unknownFields)
            }

            override fun redact(value: MEKtvLyrics): MEKtvLyrics =
                MEKtvLyrics(value.uid, value.pts, value.lyrics, ByteString.EMPTY)
        }
    }
}
