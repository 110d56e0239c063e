/*
 * Buffers outgoing packets and drains them into a size-limited bundle. enqueue appends to a
 * pending list held by the queue object and caps it at 100 entries. collectPackets detaches that
 * whole list under the same lock and serializes entries newest first until the size limit is
 * passed. createPacket stamps new packets with the client id and the current time.
 */
package app.codec;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class PacketQueue {
   public String clientId;
   public boolean hasSimName;
   public int count;
   public long lastTime;
   public ServiceContext service;
   public com.google.android.material.datepicker.j_2 queue;

   public static ServiceContext getService() {
      PacketQueue instance = ServiceHolder.instance;
      // Reads the shared singleton's service under that instance's lock.
      synchronized(instance) {
         return instance.service;
      }
   }

   public final synchronized Packet createPacket() {
      Packet packet = new Packet();
      XMPushService pushService = this.service.context;
      packet.id = NetworkUtils.getClientId();
      packet.type = 0;
      packet.version = 1;
      // The timestamp is in whole seconds.
      packet.timestamp = (int)(System.currentTimeMillis() / 1000L);
      packet.flags.set(4, true);
      return packet;
   }

   public final PacketBundle collectPackets(int maxSize) {
      ArrayList packets = new ArrayList();
      String id = this.clientId;
      PacketBundle bundle = new PacketBundle();
      bundle.clientId = id;
      bundle.packets = packets;
      Context context = this.service.context;
      if (!NetworkUtils.isWifiConnected()) {
         String simKey = TelephonyConstants.simKey;
         // The SIM operator name is added only when Wi-Fi is not connected.
         bundle.simName = ((TelephonyManager)context.getSystemService("phone")).getSimOperatorName();
      }

      PacketSink sink = new PacketSink();
      sink.out = new SizeLimitedSink(maxSize);
      SinkWriter writer = new SinkWriter(sink);
      try {
         // The bundle's own fields are written first so they count toward maxSize; a serialization
         // failure here is ignored.
         bundle.writeTo(writer);
      } catch (SerializeException e) {
      }

      com.google.android.material.datepicker.j_2 pending = this.queue;
      LinkedList queued;
      synchronized(pending) {
         // The pending list is swapped for an empty one, so packets enqueued during collection
         // wait for the next call.
         queued = (LinkedList)pending.b;
         pending.b = new LinkedList();
      }

      try {
         // Newest packets first, until the size limit is exceeded.
         while(queued.size() > 0) {
            QueuedPacket last = (QueuedPacket)queued.getLast();
            Packet packet = last.packet;
            if (packet != null) {
               packet.writeTo(writer);
            }

            // The packet that pushed the sink past maxSize is not added. It and any older entries
            // stay in the detached list and are not returned to the queue.
            if (sink.out.size() > maxSize) {
               return bundle;
            }

            if (packet != null) {
               packets.add(packet);
            }

            queued.removeLast();
         }

         return bundle;
      } catch (NoSuchElementException | SerializeException e) {
      }

      return bundle;
   }

   public final synchronized void enqueue(Packet packet) {
      com.google.android.material.datepicker.j_2 pending = this.queue;
      synchronized(pending) {
         LinkedList queued = (LinkedList)pending.b;
         QueuedPacket entry = new QueuedPacket();
         entry.packet = packet;
         queued.add(entry);
         // Past 100 entries the oldest is dropped, since collection takes from the newest end.
         if (((LinkedList)pending.b).size() > 100) {
            ((LinkedList)pending.b).removeFirst();
         }
      }
   }
}
