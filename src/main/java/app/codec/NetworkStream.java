/*
 * Defines an abstract byte stream with default hooks, plus static helpers for traffic statistics,
 * error classification and the device model. Subclasses supply read and write, and readFully
 * builds exact-length reads on top of read. reportPacketStat and reportNotificationStat each
 * derive a statistic id from a message type and pass it to reportStat. reportStat scales the byte
 * count by network type and submits an event through StatManager. The cached device model and
 * NetworkState.currentType are static state shared by all callers.
 */
package app.codec;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import logging.Logger2;
import stats.StatEvent;

public abstract class NetworkStream {
   public static String deviceModel;
   public static long modelTimestamp;
   public static volatile boolean modelReady;

   public void setTimeout(int timeout) {
   }

   public abstract void write(byte[] data, int offset, int length);

   public abstract int read(byte[] data, int offset, int length) throws EndOfStreamException;

   public int readFully(byte[] data, int length) throws EndOfStreamException {
      int total;
      int count;
      // Keeps calling read for the remaining length until exactly length bytes have arrived; a
      // read returning 0 or less is treated as a closed remote side. For example, asking for 10
      // bytes, getting 6 and then 0 throws with "only got 6 bytes".
      for(total = 0; total < length; total += count) {
         count = this.read(data, total, length - total);
         if (count <= 0) {
            throw new EndOfStreamException("Cannot read. Remote side has closed. Tried to read " + length + " bytes, but only got " + total + " bytes.");
         }
      }

      return total;
   }

   /**
    * These defaults describe a stream with no backing array: no payload, offset 0 and limit -1.
    */
   public byte[] getPayload() {
      return null;
   }

   public int getOffset() {
      return 0;
   }

   public int getLimit() {
      return -1;
   }

   public static void reportStat(Context context, int statId, String tag, int size) {
      // Nothing is reported unless both the id and the size are positive.
      if (statId > 0 && size > 0) {
         int adjustedSize = -1;
         // The network type is looked up here and cached in NetworkState.currentType; later calls
         // reuse it for as long as it is not -1.
         if (NetworkState.currentType == -1) {
            NetworkInfo info = NetworkUtils.getNetworkInfo();
            NetworkState.currentType = info == null ? -1 : info.getType();
         }

         int networkType = NetworkState.currentType;
         // The size stays -1 (and nothing is reported) while the network type is unknown.
         if (-1 != networkType) {
            int factor;
            if (networkType == 0) {
               factor = 13;
            } else {
               factor = 11;
            }

            // Integer arithmetic: 100 bytes becomes 130 on network type 0 and 110 on any other
            // known type.
            adjustedSize = size * factor / 10;
         }

         // Events whose id matches the tiny-data upload statistic are dropped.
         if (statId != ReportHelper.getStatId(StatType.UploadTinyData)) {
            StatManager statManager = StatManager.getInstance(context.getApplicationContext());
            long value = adjustedSize;
            if (statId >= 0 && value >= 0L) {
               // Each event counts one occurrence and carries the adjusted byte size as its value.
               StatEvent event = new StatEvent();
               event.category = 1000;
               event.subCategory = 1000;
               event.eventKey = "P100000";
               event.statId = statId;
               event.count = 1L;
               event.value = value;
               event.tag = tag;
               event.version = "6_0_1-C";
               statManager.submit(event);
            }
         }

      }
   }

   public static void reportPacketStat(String tag, Context context, PacketHolder holder, int size) {
      // Does nothing without a context or a message type on the holder.
      if (context != null && holder.type != null) {
         MessageType type = holder.type;
         int code = type.code;
         int statId;
         // The statistic id is the type code offset by 1000, so code 5 gives 1005; a code of 0 or
         // less gives -1, which reportStat ignores.
         if (code > 0) {
            statId = code + 1000;
         } else {
            statId = -1;
         }

         int length = size;
         // When no size is given, the holder is encoded just to measure it; a null encoding counts
         // as 0 bytes, which reportStat ignores.
         if (size <= 0) {
            byte[] encoded = MessageCodec.encode(holder);
            length = encoded != null ? encoded.length : 0;
         }

         reportStat(context, statId, tag, length);
      }

   }

   public static void reportNotificationStat(String tag, Context context, PushMessage message, MessageType messageType, int size) {
      int statId;
      // Each listed case starts from the type code plus 1000, or -1 for a non-positive code. Only
      // cases 11 and 12 may replace that id from the message contents, and any unlisted type gets
      // -1.
      switch(SwitchMapHolder.$SwitchMap$app$codec$MessageType[messageType.ordinal()]) {
      case 1:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 2:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 3:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 4:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 5:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 6:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 7:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 8:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 9:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 10:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }
         break;
      case 11:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }

         // A notification's content overrides the id when it parses to a known statistic type; a
         // parsing exception is logged and the code-based id is kept.
         if (message != null) {
            try {
               String content;
               if (message instanceof NotificationMessage) {
                  content = ((NotificationMessage)message).content;
                  if (!TextUtils.isEmpty(content) && ReportHelper.getStatId(ReportHelper.parseStatType(content)) != -1) {
                     statId = ReportHelper.getStatId(ReportHelper.parseStatType(content));
                  }
                  // Leaves the switch at once, so the tiny-data rule below applies only to click
                  // messages.
                  break;
               }

               if (message instanceof NotificationClickMessage) {
                  content = ((NotificationClickMessage)message).content;
                  if (!TextUtils.isEmpty(content)) {
                     if (ReportHelper.getStatId(ReportHelper.parseStatType(content)) != -1) {
                        statId = ReportHelper.getStatId(ReportHelper.parseStatType(content));
                     }

                     // Tiny-data uploads are not reported here.
                     if (StatType.UploadTinyData.equals(ReportHelper.parseStatType(content))) {
                        statId = -1;
                     }
                  }
               }
            } catch (Exception e) {
               Logger2.error("PERF_ERROR : parse Notification type error");
            }
         }
         break;
      case 12:
         if (messageType.code > 0) {
            statId = messageType.code + 1000;
         } else {
            statId = -1;
         }

         if (message != null) {
            try {
               String command;
               if (message instanceof CommandMessage) {
                  command = ((CommandMessage)message).command;
                  // A command string overrides the id only when TypeParser returns something other
                  // than -1.
                  if (!TextUtils.isEmpty(command) && TypeParser.parse(command) != -1) {
                     statId = TypeParser.parse(command);
                  }
               } else if (message instanceof CommandResultMessage) {
                  command = ((CommandResultMessage)message).command;
                  if (!TextUtils.isEmpty(command) && TypeParser.parse(command) != -1) {
                     statId = TypeParser.parse(command);
                  }
               }
            } catch (Exception e) {
               Logger2.error("PERF_ERROR : parse Command type error");
            }
         }
         break;
      default:
         statId = -1;
      }

      // size is passed through unchanged, so a size of 0 or less reports nothing.
      reportStat(context, statId, tag, size);
   }

   /**
    * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
    */
   public static byte[] intToBytes(int value) {
      return new byte[]{(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value};
   }

   public static int bytesToInt(byte[] bytes) {
      if (bytes.length == 4) {
         // Masking with 255 prevents sign extension, so {0, 0, 0, (byte) 0xFF} gives 255 rather
         // than -1.
         return (bytes[0] & 255) << 24 | (bytes[1] & 255) << 16 | (bytes[2] & 255) << 8 | bytes[3] & 255;
      } else {
         throw new IllegalArgumentException("the length of bytes must be 4");
      }
   }

   public static int getErrorCode(Throwable error) {
      // This is tested before unwrapping, so a network exception that wraps an unrecognized error
      // still maps to 399.
      boolean isNetworkException = error instanceof NetworkException;
      if (isNetworkException && ((NetworkException)error).cause != null) {
         error = ((NetworkException)error).cause;
      }

      String message = error.getMessage();
      // When the error has its own cause, that cause's message is matched instead.
      if (error.getCause() != null) {
         message = error.getCause().getMessage();
      }

      if (message == null) {
         message = "";
      }

      int code;
      // A timeout maps to 105 whether it comes as SocketTimeoutException or as a "Connection timed
      // out" message. The message checks run in order and the first match wins; any other socket
      // error gives 199.
      if (!(error instanceof SocketTimeoutException)) {
         if (error instanceof SocketException) {
            if (message.indexOf("Network is unreachable") != -1) {
               code = 102;
            } else if (message.indexOf("Connection refused") != -1) {
               code = 103;
            } else if (message.indexOf("Connection timed out") != -1) {
               code = 105;
            } else if (message.endsWith("EACCES (Permission denied)")) {
               code = 101;
            } else if (message.indexOf("Connection reset by peer") != -1) {
               code = 109;
            } else if (message.indexOf("Broken pipe") != -1) {
               code = 110;
            } else if (message.indexOf("No route to host") != -1) {
               code = 104;
            } else if (message.endsWith("EINVAL (Invalid argument)")) {
               code = 106;
            } else {
               code = 199;
            }
         } else if (error instanceof UnknownHostException) {
            code = 107;
         } else if (isNetworkException) {
            code = 399;
         } else {
            code = 0;
         }
      } else {
         code = 105;
      }

      return code;
   }

   /**
    * Synchronized so the timestamp and the cached model change together. While the timestamp is
    * still 0, the difference exceeds a day, so the first call loads Build.MODEL.
    */
   public static synchronized String getDeviceModel() {
      long now = System.currentTimeMillis();
      // Refresh the cached model at most once a day.
      if (Math.abs(now - modelTimestamp) > 86400000L) {
         modelTimestamp = now;
         deviceModel = Build.MODEL;
      }

      String model = deviceModel;
      // A null model is returned as an empty string.
      return model == null ? "" : model;
   }
}
