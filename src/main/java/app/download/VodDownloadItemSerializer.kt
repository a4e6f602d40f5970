// Refers to the serialization plugin's internal serializer and descriptor classes directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.download

object VodDownloadItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<VodDownloadItem> {
    /**
     * Declares the 14 elements in index order, and every index used by the decode and encode
     * methods below refers to this list. The second argument marks an element as optional, meaning
     * it may be missing from the input. Only id, title, streamUrl and filePath are required.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.zenvato.streamtv.data.download.VodDownloadItem", this, 14).apply {
        addElement("id", false)
        addElement("isEpisode", true)
        addElement("title", false)
        addElement("seriesName", true)
        addElement("season", true)
        addElement("episodeNum", true)
        addElement("posterUrl", true)
        addElement("rating", true)
        addElement("streamUrl", false)
        addElement("filePath", false)
        addElement("totalBytes", true)
        addElement("downloadedBytes", true)
        addElement("status", true)
        addElement("createdAtMs", true)
    }
    /**
     * The entries must follow the same order as the descriptor, because formats look up the
     * serializer for element i at position i. The status entry comes from VodDownloadItem's own
     * serializers array, at the same index 12 used when decoding and encoding.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        kotlinx.serialization.internal.StringSerializer, // id
        kotlinx.serialization.internal.BooleanSerializer, // isEpisode
        kotlinx.serialization.internal.StringSerializer, // title
        kotlinx.serialization.internal.StringSerializer, // seriesName
        kotlinx.serialization.internal.IntSerializer, // season
        kotlinx.serialization.internal.IntSerializer, // episodeNum
        kotlinx.serialization.internal.StringSerializer, // posterUrl
        kotlinx.serialization.internal.StringSerializer, // rating
        kotlinx.serialization.internal.StringSerializer, // streamUrl
        kotlinx.serialization.internal.StringSerializer, // filePath
        kotlinx.serialization.internal.LongSerializer, // totalBytes
        kotlinx.serialization.internal.LongSerializer, // downloadedBytes
        VodDownloadItem.serializers[12], // status
        kotlinx.serialization.internal.LongSerializer // createdAtMs
    )
    /**
     * Reads the fields into locals and records each element that is read in a bitmask. It then
     * builds the item from those locals together with the mask.
     */
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): VodDownloadItem {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Only entry 12 is used from this array, to decode the status element.
        val serializers = VodDownloadItem.serializers
        // String and status locals start as null, and the primitives start at zero or false. These
        // are only placeholders: the mask, not the value, shows whether an element was actually
        // read.
        var id: String? = null
        var isEpisode = false
        var title: String? = null
        var seriesName: String? = null
        var season = 0
        var episodeNum = 0
        var posterUrl: String? = null
        var rating: String? = null
        var streamUrl: String? = null
        var filePath: String? = null
        var totalBytes = 0L
        var downloadedBytes = 0L
        var status: DownloadStatus? = null
        var createdAtMs = 0L
        // Bit i is set when element i is decoded. For example, input holding only id (bit 0) and
        // title (bit 2) gives 0x1 | 0x4 = 0x5.
        var bitMask = 0
        // When the decoder reports sequential decoding, all 14 elements are read in index order
        // without asking for indices.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            isEpisode = composite.decodeBooleanElement(descriptor, 1)
            title = composite.decodeStringElement(descriptor, 2)
            seriesName = composite.decodeStringElement(descriptor, 3)
            season = composite.decodeIntElement(descriptor, 4)
            episodeNum = composite.decodeIntElement(descriptor, 5)
            posterUrl = composite.decodeStringElement(descriptor, 6)
            rating = composite.decodeStringElement(descriptor, 7)
            streamUrl = composite.decodeStringElement(descriptor, 8)
            filePath = composite.decodeStringElement(descriptor, 9)
            totalBytes = composite.decodeLongElement(descriptor, 10)
            downloadedBytes = composite.decodeLongElement(descriptor, 11)
            status = composite.decodeSerializableElement(descriptor, 12, serializers[12], null)
            createdAtMs = composite.decodeLongElement(descriptor, 13)
            // 0x3FFF sets the low 14 bits, so every element counts as present after a sequential
            // read.
            bitMask = 0x00003FFF
        } else {
            var done = false
            while (!done) {
                // decodeElementIndex returns the index of the next element found in the input, or
                // DECODE_DONE when the structure ends. Because of this, elements can arrive in any
                // order, and any of them can be missing.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
                        done = true
                        // Setting done and continuing ends the loop on its next check, with no
                        // element read.
                        continue
                    }
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 0x00000001
                    }
                    1 -> {
                        isEpisode = composite.decodeBooleanElement(descriptor, 1)
                        bitMask = bitMask or 0x00000002
                    }
                    2 -> {
                        title = composite.decodeStringElement(descriptor, 2)
                        bitMask = bitMask or 0x00000004
                    }
                    3 -> {
                        seriesName = composite.decodeStringElement(descriptor, 3)
                        bitMask = bitMask or 0x00000008
                    }
                    4 -> {
                        season = composite.decodeIntElement(descriptor, 4)
                        bitMask = bitMask or 0x00000010
                    }
                    5 -> {
                        episodeNum = composite.decodeIntElement(descriptor, 5)
                        bitMask = bitMask or 0x00000020
                    }
                    6 -> {
                        posterUrl = composite.decodeStringElement(descriptor, 6)
                        bitMask = bitMask or 0x00000040
                    }
                    7 -> {
                        rating = composite.decodeStringElement(descriptor, 7)
                        bitMask = bitMask or 0x00000080
                    }
                    8 -> {
                        streamUrl = composite.decodeStringElement(descriptor, 8)
                        bitMask = bitMask or 0x00000100
                    }
                    9 -> {
                        filePath = composite.decodeStringElement(descriptor, 9)
                        bitMask = bitMask or 0x00000200
                    }
                    10 -> {
                        totalBytes = composite.decodeLongElement(descriptor, 10)
                        bitMask = bitMask or 0x00000400
                    }
                    11 -> {
                        downloadedBytes = composite.decodeLongElement(descriptor, 11)
                        bitMask = bitMask or 0x00000800
                    }
                    12 -> {
                        // The status decoded so far is passed as the previous value. If the key
                        // appears again, the decoder receives the earlier result instead of null.
                        status = composite.decodeSerializableElement(descriptor, 12, serializers[12], status)
                        bitMask = bitMask or 0x00001000
                    }
                    13 -> {
                        createdAtMs = composite.decodeLongElement(descriptor, 13)
                        bitMask = bitMask or 0x00002000
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // Must run after the last element is read so the decoder can close the structure. Skipping
        // it would leave the input positioned inside this object.
        composite.endStructure(descriptor)
        // The bitmask goes first, followed by every value in descriptor order. Values that were
        // never read are still null or zero here, so the mask is the only record of which elements
        // the input supplied.
        return VodDownloadItem(bitMask, id, isEpisode, title, seriesName, season, episodeNum, posterUrl, rating, streamUrl, filePath, totalBytes, downloadedBytes, status, createdAtMs)
    }

    /**
     * Writes elements in descriptor order. Required elements are always written. An optional
     * element is written only when the format asks for defaults or when its value differs from the
     * default tested here.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: VodDownloadItem) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // id is required, so it is written with no default check.
        composite.encodeStringElement(descriptor, 0, value.id)
        // For example, with isEpisode false and a format that does not encode defaults, this
        // element is left out entirely. Decoding then keeps the false placeholder and leaves bit 1
        // clear.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.isEpisode) composite.encodeBooleanElement(descriptor, 1, value.isEpisode)
        composite.encodeStringElement(descriptor, 2, value.title)
        // An empty seriesName is omitted, and so are an empty posterUrl and rating on the lines
        // below. Decoding restores them only as null placeholders with their bits unset.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.seriesName != "") composite.encodeStringElement(descriptor, 3, value.seriesName)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.season != 0) composite.encodeIntElement(descriptor, 4, value.season)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.episodeNum != 0) composite.encodeIntElement(descriptor, 5, value.episodeNum)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.posterUrl != "") composite.encodeStringElement(descriptor, 6, value.posterUrl)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.rating != "") composite.encodeStringElement(descriptor, 7, value.rating)
        // streamUrl and filePath are both required, so they are always written.
        composite.encodeStringElement(descriptor, 8, value.streamUrl)
        composite.encodeStringElement(descriptor, 9, value.filePath)
        // Byte counts of zero are omitted. As a result, a fresh item with no progress writes
        // neither totalBytes nor downloadedBytes.
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.totalBytes != 0L) composite.encodeLongElement(descriptor, 10, value.totalBytes)
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.downloadedBytes != 0L) composite.encodeLongElement(descriptor, 11, value.downloadedBytes)
        // A QUEUED status is omitted. Any other status is written through the same serializer used
        // for decoding, so both directions stay in step.
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.status != DownloadStatus.QUEUED) composite.encodeSerializableElement(descriptor, 12, VodDownloadItem.serializers[12], value.status)
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.createdAtMs != System.currentTimeMillis()) composite.encodeLongElement(descriptor, 13, value.createdAtMs)
        // Closes the structure opened at the start of serialize. It must follow the last element
        // written.
        composite.endStructure(descriptor)
    }
}
