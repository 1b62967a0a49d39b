package audio.vorbis;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.extractor.VorbisUtil;

import listeners.Assertions;
import listeners.ByteStream;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/**
 * Reads Vorbis streams.
 */
@Deprecated
public final class VorbisReader extends NfcTag {

  /**
   * Null until readSetup has consumed all three header packets; reset to null by resetState(true).
   */
  @Nullable
  public Setup setup;
  public int lastBlockSize;
  public boolean hasPrevBlock;
  @Nullable
  public VorbisUtil.VorbisIdHeader identificationHeader;
  @Nullable
  public VorbisUtil.CommentHeader commentHeader;

  /**
   * Extends {@code data} by four bytes and writes the lower 32 bits of {@code granule} into them,
   * least significant byte first.
   *
   * @param data The packet data, whose backing array is enlarged when it is too small.
   * @param granule The granule.
   */
  @VisibleForTesting
  public static void writeGranule(ByteStream data, long granule) {
    // Copies the data into an array of limit + 4 bytes unless the backing array already has that
    // length; either way the four bytes after the old limit are written below.
    int limit = data.getPosition() + data.bytesLeft();
    if (data.getData().length != limit + 4) {
      data.reset(Arrays.copyOf(data.getData(), limit + 4));
    } else {
      data.reset(data.getData());
    }

    // Little-endian: granule 0x0102 is written as 02 01 00 00. Bits above 32 are dropped.
    byte[] buffer = data.getData();
    buffer[limit] = (byte) (granule & 0xFF);
    buffer[limit + 1] = (byte) ((granule >>> 8) & 0xFF);
    buffer[limit + 2] = (byte) ((granule >>> 16) & 0xFF);
    buffer[limit + 3] = (byte) ((granule >>> 24) & 0xFF);
  }

  /**
   * Returns the block size for a given audio packet.
   *
   * @param data First byte of the audio data.
   * @param setup Vorbis setup data.
   * @return the block size of the packet.
   */
  public static int getBlockSize(byte data, Setup setup) {
    // Starts at bit 1 because bit 0 of the first byte is the packet type flag, which
    // readPacketSamples checks.
    int modeNumber = VorbisReader.readModeBits(data, setup.modeBits, 1);
    // A mode without the block flag uses the short block size (blockSize0); otherwise the long
    // one.
    if (!setup.modes[modeNumber].blockFlag) {
      return setup.identificationHeader.blockSize0;
    } else {
      return setup.identificationHeader.blockSize1;
    }
  }

  /**
   * Returns the lowest {@code bits} bits of {@code data} after shifting it right by
   * {@code prevHighest}.
   */
  @VisibleForTesting
  public static int readModeBits(byte data, int bits, int prevHighest) {
    // The mask keeps the low bits: data 0b0110, bits 2, prevHighest 1 gives 3 & 3 = 3. With bits 0
    // the mask is 0, so the mode is always 0.
    return (data >> prevHighest) & (0xFF >>> (8 - bits));
  }

  /**
   * Checks whether the data is the identification header.
   *
   * @param data Byte array whose read position is the start of the packet.
   * @return {@code true} if the read bytes represent the identification header.
   */
  public static boolean isIdentificationHeader(ByteStream data) {
    try {
      // Quiet mode; a ParserException is still treated as "not an identification header".
      return VorbisUtil.verifyVorbisHeaderCapturePattern(1, data, /* quiet= */ true);
    } catch (ParserException e) {
      return false;
    }
  }

  @Override
  public void onSeek(long currentGranule) {
    super.onSeek(currentGranule);
    // At granule 0 there is no earlier block, so the first packet after the seek yields 0 samples.
    hasPrevBlock = currentGranule != 0;
    // Assumes a short block before the seek point, or 0 while no identification header has been
    // read.
    lastBlockSize = identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  public long readPacketSamples(ByteStream packet) {
    // Bit 0 set marks a header packet, which holds no audio samples.
    if ((packet.getData()[0] & 0x01) == 1) {
      return -1;
    }

    // Throws if setup has not been read yet.
    int packetBlockSize =
        VorbisReader.getBlockSize(packet.getData()[0], Assertions.checkStateNotNull(setup));
    // Overlapping halves of consecutive blocks: 256 after 2048 gives (2048 + 256) / 4 = 576. The
    // first packet after a reset gives 0.
    long samplesInPacket = hasPrevBlock ? (lastBlockSize + packetBlockSize) / 4 : 0;
    // Appends the sample count to the packet as four bytes.
    VorbisReader.writeGranule(packet, samplesInPacket);
    hasPrevBlock = true;
    lastBlockSize = packetBlockSize;
    return samplesInPacket;
  }

  @EnsuresNonNullIf(expression = "#3.format", result = false)
  @Override
  public boolean readHeaders(ByteStream packet, long position, NfcTag.Output output)
      throws IOException {
    // Once setup exists, header parsing is done. The format must already be set, and false ends
    // header reading.
    if (setup != null) {
      Assertions.checkNotNull(output.format);
      return false;
    }

    setup = readSetup(packet);
    if (setup == null) {
      // We need to read further headers before we can build the setup.
      return true;
    }

    VorbisUtil.VorbisIdHeader idHeader = setup.identificationHeader;
    // Initialization data order is the identification header bytes, then the setup header bytes.
    ArrayList<byte[]> metadata = new ArrayList<>();
    metadata.add(idHeader.data);
    metadata.add(setup.setupData);

    Metadata vorbisMetadata =
        VorbisUtil.parseVorbisComments(ImmutableList.copyOf(setup.commentHeader.comments));

    output.format =
        new Format.Builder()
            .setSampleMimeType("audio/vorbis")
            .setAverageBitrate(idHeader.bitrateNominal)
            .setPeakBitrate(idHeader.bitrateMaximum)
            .setChannelCount(idHeader.channels)
            .setSampleRate(idHeader.sampleRate)
            .setInitializationData(metadata)
            .setMetadata(vorbisMetadata)
            .build();

    return true;
  }

  @Override
  public void resetState(boolean isSeeking) {
    super.resetState(isSeeking);
    // Only a reset with isSeeking dropped the parsed headers, so the next packets are read as
    // headers again.
    if (isSeeking) {
      setup = null;
      identificationHeader = null;
      commentHeader = null;
    }
    // Block history is always cleared, so the next audio packet yields 0 samples.
    lastBlockSize = 0;
    hasPrevBlock = false;
  }

  @Nullable
  @VisibleForTesting
  public Setup readSetup(ByteStream packet) throws IOException {
    // Each call consumes one packet. Headers come as identification, comment, setup, and null is
    // returned until the third arrives.
    if (identificationHeader == null) {
      identificationHeader = VorbisUtil.readVorbisIdentificationHeader(packet);
      return null;
    }

    if (commentHeader == null) {
      commentHeader = VorbisUtil.readVorbisCommentHeader(packet);
      return null;
    }

    // Copies the bytes up to the packet limit, taken before readVorbisModes moves the position.
    byte[] setupHeaderData = new byte[packet.getPosition() + packet.bytesLeft()];
    System.arraycopy(packet.getData(), 0, setupHeaderData, 0, setupHeaderData.length);

    VorbisUtil.Mode[] modes = VorbisUtil.readVorbisModes(packet, identificationHeader.channels);
    // Width of the mode number field: with 4 modes, iLog(3) is 2 bits.
    int iLogModes = VorbisUtil.iLog(modes.length - 1);
    return new Setup(identificationHeader, commentHeader, setupHeaderData, modes, iLogModes);
  }

  /** Holds the parsed Vorbis headers. */
  public static final class Setup {

    public final VorbisUtil.VorbisIdHeader identificationHeader;
    public final VorbisUtil.CommentHeader commentHeader;
    public final byte[] setupData;
    public final VorbisUtil.Mode[] modes;
    public final int modeBits;

    public Setup(
        VorbisUtil.VorbisIdHeader identificationHeader,
        VorbisUtil.CommentHeader commentHeader,
        byte[] setupData,
        VorbisUtil.Mode[] modes,
        int modeBits) {
      this.identificationHeader = identificationHeader;
      this.commentHeader = commentHeader;
      this.setupData = setupData;
      this.modes = modes;
      this.modeBits = modeBits;
    }
  }

}
