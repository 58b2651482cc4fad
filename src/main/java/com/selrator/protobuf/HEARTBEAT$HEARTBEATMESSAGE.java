package com.selrator.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class HEARTBEAT$HEARTBEATMESSAGE extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final HEARTBEAT$HEARTBEATMESSAGE DEFAULT_INSTANCE;
   public static final int EVENTSUMMARY_FIELD_NUMBER = 2;
   public static final int PACKETMETADATA_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   private EVENTSUMMARY eventSummary_;
   private PACKETMETADATA packetMetaData_;

   static {
      HEARTBEAT$HEARTBEATMESSAGE defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.class, defaultInstance);
   }

   private HEARTBEAT$HEARTBEATMESSAGE() {
   }

   private void clearEventSummary() {
      this.eventSummary_ = null;
   }

   private void clearPacketMetaData() {
      this.packetMetaData_ = null;
   }

   public static HEARTBEAT$HEARTBEATMESSAGE getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeEventSummary(EVENTSUMMARY eventSummary) {
      eventSummary.getClass();
      EVENTSUMMARY current = this.eventSummary_;
      if (current != null && current != EVENTSUMMARY.getDefaultInstance()) {
         eventSummary = (EVENTSUMMARY)((EVENTSUMMARY.EventSummaryBuilder)EVENTSUMMARY.newBuilder(this.eventSummary_).mergeFrom(eventSummary)).buildPartial();
      }

      this.eventSummary_ = eventSummary;
   }

   private void mergePacketMetaData(PACKETMETADATA packetMetaData) {
      packetMetaData.getClass();
      PACKETMETADATA current = this.packetMetaData_;
      if (current != null && current != PACKETMETADATA.getDefaultInstance()) {
         packetMetaData = (PACKETMETADATA)((PACKETMETADATA.PacketMetadataBuilder)PACKETMETADATA.newBuilder(this.packetMetaData_).mergeFrom(packetMetaData)).buildPartial();
      }

      this.packetMetaData_ = packetMetaData;
   }

   public static HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder newBuilder() {
      return (HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(ByteString string) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, string);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setEventSummary(EVENTSUMMARY eventSummary) {
      eventSummary.getClass();
      this.eventSummary_ = eventSummary;
   }

   private void setPacketMetaData(PACKETMETADATA packetMetaData) {
      packetMetaData.getClass();
      this.packetMetaData_ = packetMetaData;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
      switch (invoke) {
         case NEW_MUTABLE_INSTANCE:
            return new HEARTBEAT$HEARTBEATMESSAGE();
         case NEW_BUILDER:
            return new HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder(null);
         case BUILD_MESSAGE_INFO:
            // field names in the order of the encoded field layout
            Object[] fields = new Object[]{"packetMetaData_", "eventSummary_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t", fields);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (HEARTBEAT$HEARTBEATMESSAGE.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public EVENTSUMMARY getEventSummary() {
      EVENTSUMMARY eventSummary = this.eventSummary_;
      return eventSummary == null ? EVENTSUMMARY.getDefaultInstance() : eventSummary;
   }

   public PACKETMETADATA getPacketMetaData() {
      PACKETMETADATA packetMetaData = this.packetMetaData_;
      return packetMetaData == null ? PACKETMETADATA.getDefaultInstance() : packetMetaData;
   }

   public boolean hasEventSummary() {
      return this.eventSummary_ != null;
   }

   public boolean hasPacketMetaData() {
      boolean present;
      if (this.packetMetaData_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE heartbeatMessage) {
      return (HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder)DEFAULT_INSTANCE.createBuilder(heartbeatMessage);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, input);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(InputStream stream) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HEARTBEAT$HEARTBEATMESSAGE parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (HEARTBEAT$HEARTBEATMESSAGE)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static final class EVENTSUMMARY extends GeneratedMessageLite implements MessageLiteOrBuilder {
      public static final int APP_FIELD_NUMBER = 2;
      public static final int COREENGINEEXCEPTIONS_FIELD_NUMBER = 7;
      private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY DEFAULT_INSTANCE;
      public static final int DEVICE_FIELD_NUMBER = 1;
      public static final int EVENTTS_FIELD_NUMBER = 4;
      public static final int LASTEVENTTS_FIELD_NUMBER = 5;
      private static volatile Parser PARSER;
      public static final int SDK_FIELD_NUMBER = 3;
      public static final int STATUS_FIELD_NUMBER = 6;
      private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app_;
      private com.google.protobuf.Internal.ProtobufList coreEngineExceptions_;
      private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device_;
      private long eventTs_;
      private long lastEventTs_;
      private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk_;
      private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status_;

      static {
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY();
         DEFAULT_INSTANCE = defaultInstance;
         GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.class, defaultInstance);
      }

      private EVENTSUMMARY() {
         this.coreEngineExceptions_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void addAllCoreEngineExceptions(Iterable<? extends HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS> iterable) {
         this.ensureCoreEngineExceptionsIsMutable();
         AbstractMessageLite.addAll(iterable, this.coreEngineExceptions_);
      }

      private void addCoreEngineExceptions(int index, HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS coreEngineExceptions) {
         coreEngineExceptions.getClass();
         this.ensureCoreEngineExceptionsIsMutable();
         this.coreEngineExceptions_.add(index, coreEngineExceptions);
      }

      private void addCoreEngineExceptions(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS coreEngineExceptions) {
         coreEngineExceptions.getClass();
         this.ensureCoreEngineExceptionsIsMutable();
         this.coreEngineExceptions_.add(coreEngineExceptions);
      }

      private void clearApp() {
         this.app_ = null;
      }

      private void clearCoreEngineExceptions() {
         this.coreEngineExceptions_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearDevice() {
         this.device_ = null;
      }

      private void clearEventTs() {
         this.eventTs_ = 0L;
      }

      private void clearLastEventTs() {
         this.lastEventTs_ = 0L;
      }

      private void clearSdk() {
         this.sdk_ = null;
      }

      private void clearStatus() {
         this.status_ = null;
      }

      private void ensureCoreEngineExceptionsIsMutable() {
         com.google.protobuf.Internal.ProtobufList list = this.coreEngineExceptions_;
         boolean modifiable = list.isModifiable();
         if (!modifiable) {
            this.coreEngineExceptions_ = GeneratedMessageLite.mutableCopy(list);
         }

      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      private void mergeApp(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app) {
         app.getClass();
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP current = this.app_;
         if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.getDefaultInstance()) {
            app = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.newBuilder(this.app_).mergeFrom(app)).buildPartial();
         }

         this.app_ = app;
      }

      private void mergeDevice(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device) {
         device.getClass();
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE current = this.device_;
         if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.getDefaultInstance()) {
            device = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.newBuilder(this.device_).mergeFrom(device)).buildPartial();
         }

         this.device_ = device;
      }

      private void mergeSdk(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk) {
         sdk.getClass();
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK current = this.sdk_;
         if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.getDefaultInstance()) {
            sdk = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.newBuilder(this.sdk_).mergeFrom(sdk)).buildPartial();
         }

         this.sdk_ = sdk;
      }

      private void mergeStatus(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status) {
         status.getClass();
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS current = this.status_;
         if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.getDefaultInstance()) {
            status = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.newBuilder(this.status_).mergeFrom(status)).buildPartial();
         }

         this.status_ = status;
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder newBuilder() {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder)DEFAULT_INSTANCE.createBuilder();
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(ByteString string) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, string);
      }

      public static Parser parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      private void removeCoreEngineExceptions(int index) {
         this.ensureCoreEngineExceptionsIsMutable();
         this.coreEngineExceptions_.remove(index);
      }

      private void setApp(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app) {
         app.getClass();
         this.app_ = app;
      }

      private void setCoreEngineExceptions(int index, HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS coreEngineExceptions) {
         coreEngineExceptions.getClass();
         this.ensureCoreEngineExceptionsIsMutable();
         this.coreEngineExceptions_.set(index, coreEngineExceptions);
      }

      private void setDevice(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device) {
         device.getClass();
         this.device_ = device;
      }

      private void setEventTs(long eventTs) {
         this.eventTs_ = eventTs;
      }

      private void setLastEventTs(long lastEventTs) {
         this.lastEventTs_ = lastEventTs;
      }

      private void setSdk(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk) {
         sdk.getClass();
         this.sdk_ = sdk;
      }

      private void setStatus(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status) {
         status.getClass();
         this.status_ = status;
      }

      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
         switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
               return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY();
            case NEW_BUILDER:
               return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder(null);
            case BUILD_MESSAGE_INFO:
               // field names in the order of the encoded field layout, followed by the repeated element type
               Object[] fields = new Object[]{"device_", "app_", "sdk_", "eventTs_", "lastEventTs_", "status_", "coreEngineExceptions_", HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.class};
               return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\t\u0002\t\u0003\t\u0004\u0002\u0005\u0002\u0006\t\u0007\u001b", fields);
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER:
               Parser parser = PARSER;
               if (parser == null) {
                  synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.class) {
                     parser = PARSER;
                     if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                     }
                  }
               }

               return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
               return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
               return null;
            default:
               throw new UnsupportedOperationException();
         }
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP getApp() {
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app = this.app_;
         return app == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.getDefaultInstance() : app;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS getCoreEngineExceptions(int index) {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)this.coreEngineExceptions_.get(index);
      }

      public int getCoreEngineExceptionsCount() {
         return this.coreEngineExceptions_.size();
      }

      public List<HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS> getCoreEngineExceptionsList() {
         return this.coreEngineExceptions_;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.CoreEngineExceptionsOrBuilder getCoreEngineExceptionsOrBuilder(int index) {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.CoreEngineExceptionsOrBuilder)this.coreEngineExceptions_.get(index);
      }

      public List<? extends HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.CoreEngineExceptionsOrBuilder> getCoreEngineExceptionsOrBuilderList() {
         return this.coreEngineExceptions_;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE getDevice() {
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device = this.device_;
         return device == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.getDefaultInstance() : device;
      }

      public long getEventTs() {
         return this.eventTs_;
      }

      public long getLastEventTs() {
         return this.lastEventTs_;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK getSdk() {
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk = this.sdk_;
         return sdk == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.getDefaultInstance() : sdk;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS getStatus() {
         HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status = this.status_;
         return status == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.getDefaultInstance() : status;
      }

      public boolean hasApp() {
         boolean present;
         if (this.app_ != null) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public boolean hasDevice() {
         boolean present;
         if (this.device_ != null) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public boolean hasSdk() {
         boolean present;
         if (this.sdk_ != null) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public boolean hasStatus() {
         boolean present;
         if (this.status_ != null) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY eventSummary) {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder)DEFAULT_INSTANCE.createBuilder(eventSummary);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, input);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(InputStream stream) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, data);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static final class APP extends GeneratedMessageLite implements MessageLiteOrBuilder {
         public static final int APPBATTERYOPTIMIZATION_FIELD_NUMBER = 3;
         public static final int APPSTANDBYBUCKET_FIELD_NUMBER = 5;
         public static final int AUTOREVOKE_FIELD_NUMBER = 6;
         private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP DEFAULT_INSTANCE;
         public static final int LOCATIONPOWERSAVERMODE_FIELD_NUMBER = 4;
         public static final int NAME_FIELD_NUMBER = 1;
         private static volatile Parser PARSER;
         public static final int VERSION_FIELD_NUMBER = 2;
         private int appBatteryOptimization_;
         private int appStandByBucket_;
         private boolean autoRevoke_;
         private int locationPowerSaverMode_;
         private String name_;
         private String version_;

         static {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.class, defaultInstance);
         }

         private APP() {
            this.name_ = "";
            this.version_ = "";
         }

         private void clearAppBatteryOptimization() {
            this.appBatteryOptimization_ = 0;
         }

         private void clearAppStandByBucket() {
            this.appStandByBucket_ = 0;
         }

         private void clearAutoRevoke() {
            this.autoRevoke_ = false;
         }

         private void clearLocationPowerSaverMode() {
            this.locationPowerSaverMode_ = 0;
         }

         private void clearName() {
            this.name_ = getDefaultInstance().getName();
         }

         private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder newBuilder() {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder)DEFAULT_INSTANCE.createBuilder();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, string);
         }

         public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         private void setAppBatteryOptimization(int appBatteryOptimization) {
            this.appBatteryOptimization_ = appBatteryOptimization;
         }

         private void setAppStandByBucket(int appStandByBucket) {
            this.appStandByBucket_ = appStandByBucket;
         }

         private void setAutoRevoke(boolean autoRevoke) {
            this.autoRevoke_ = autoRevoke;
         }

         private void setLocationPowerSaverMode(int locationPowerSaverMode) {
            this.locationPowerSaverMode_ = locationPowerSaverMode;
         }

         private void setName(String name) {
            name.getClass();
            this.name_ = name;
         }

         private void setNameBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.name_ = string.toStringUtf8();
         }

         private void setVersion(String version) {
            version.getClass();
            this.version_ = version;
         }

         private void setVersionBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.version_ = string.toStringUtf8();
         }

         @Override
         public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
            switch (invoke) {
               case NEW_MUTABLE_INSTANCE:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP();
               case NEW_BUILDER:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder(null);
               case BUILD_MESSAGE_INFO:
                  // field names in the order of the encoded field layout
                  Object[] fields = new Object[]{"name_", "version_", "appBatteryOptimization_", "locationPowerSaverMode_", "appStandByBucket_", "autoRevoke_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0007", fields);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser parser = PARSER;
                  if (parser == null) {
                     synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.class) {
                        parser = PARSER;
                        if (parser == null) {
                           parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           PARSER = parser;
                        }
                     }
                  }

                  return parser;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte) 1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         public int getAppBatteryOptimization() {
            return this.appBatteryOptimization_;
         }

         public int getAppStandByBucket() {
            return this.appStandByBucket_;
         }

         public boolean getAutoRevoke() {
            return this.autoRevoke_;
         }

         public int getLocationPowerSaverMode() {
            return this.locationPowerSaverMode_;
         }

         public String getName() {
            return this.name_;
         }

         public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
         }

         public String getVersion() {
            return this.version_;
         }

         public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app) {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder)DEFAULT_INSTANCE.createBuilder(app);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, input);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, buffer);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, data);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static final class AppBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
            private AppBuilder() {
               super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.DEFAULT_INSTANCE);
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setAppBatteryOptimization(int appBatteryOptimization) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setAppBatteryOptimization(appBatteryOptimization);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setAppStandByBucket(int appStandByBucket) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setAppStandByBucket(appStandByBucket);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setAutoRevoke(boolean autoRevoke) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setAutoRevoke(autoRevoke);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setLocationPowerSaverMode(int locationPowerSaverMode) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setLocationPowerSaverMode(locationPowerSaverMode);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setName(String name) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setName(name);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP.AppBuilder setVersion(String version) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP)this.instance).setVersion(version);
               return this;
            }

            public AppBuilder(BuilderAccess access) {
               this();
            }
         }
      }

      public interface CoreEngineExceptionsOrBuilder extends MessageLiteOrBuilder {
         @Override
         MessageLite getDefaultInstanceForType();

         @Override
         boolean isInitialized();
      }

      public static final class SDK extends GeneratedMessageLite implements MessageLiteOrBuilder {
         public static final int CACHEDTRIPCOUNT_FIELD_NUMBER = 3;
         public static final int ENGINEMODE_FIELD_NUMBER = 2;
         private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK DEFAULT_INSTANCE;
         public static final int INVALIDTRIPCOUNT_FIELD_NUMBER = 5;
         private static volatile Parser PARSER;
         public static final int PERMISSIONS_FIELD_NUMBER = 8;
         public static final int RECORDEDTRIPCOUNT_FIELD_NUMBER = 6;
         public static final int REMOTECONFIG_FIELD_NUMBER = 7;
         public static final int UPLOADEDTRIPCOUNT_FIELD_NUMBER = 4;
         public static final int VERSION_FIELD_NUMBER = 1;
         private int cachedTripCount_;
         private int engineMode_;
         private int invalidTripCount_;
         private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions_;
         private int recordedTripCount_;
         private HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig_;
         private int uploadedTripCount_;
         private String version_;

         static {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.class, defaultInstance);
         }

         private SDK() {
            this.version_ = "";
         }

         private void clearCachedTripCount() {
            this.cachedTripCount_ = 0;
         }

         private void clearEngineMode() {
            this.engineMode_ = 0;
         }

         private void clearInvalidTripCount() {
            this.invalidTripCount_ = 0;
         }

         private void clearPermissions() {
            this.permissions_ = null;
         }

         private void clearRecordedTripCount() {
            this.recordedTripCount_ = 0;
         }

         private void clearRemoteConfig() {
            this.remoteConfig_ = null;
         }

         private void clearUploadedTripCount() {
            this.uploadedTripCount_ = 0;
         }

         private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         private void mergePermissions(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions) {
            permissions.getClass();
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS current = this.permissions_;
            if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.getDefaultInstance()) {
               permissions = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.newBuilder(this.permissions_).mergeFrom(permissions)).buildPartial();
            }

            this.permissions_ = permissions;
         }

         private void mergeRemoteConfig(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig) {
            remoteConfig.getClass();
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG current = this.remoteConfig_;
            if (current != null && current != HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.getDefaultInstance()) {
               remoteConfig = (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder)HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.newBuilder(this.remoteConfig_).mergeFrom(remoteConfig)).buildPartial();
            }

            this.remoteConfig_ = remoteConfig;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder newBuilder() {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder)DEFAULT_INSTANCE.createBuilder();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, string);
         }

         public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         private void setCachedTripCount(int cachedTripCount) {
            this.cachedTripCount_ = cachedTripCount;
         }

         private void setEngineMode(int engineMode) {
            this.engineMode_ = engineMode;
         }

         private void setInvalidTripCount(int invalidTripCount) {
            this.invalidTripCount_ = invalidTripCount;
         }

         private void setPermissions(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions) {
            permissions.getClass();
            this.permissions_ = permissions;
         }

         private void setRecordedTripCount(int recordedTripCount) {
            this.recordedTripCount_ = recordedTripCount;
         }

         private void setRemoteConfig(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig) {
            remoteConfig.getClass();
            this.remoteConfig_ = remoteConfig;
         }

         private void setUploadedTripCount(int uploadedTripCount) {
            this.uploadedTripCount_ = uploadedTripCount;
         }

         private void setVersion(String version) {
            version.getClass();
            this.version_ = version;
         }

         private void setVersionBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.version_ = string.toStringUtf8();
         }

         @Override
         public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
            switch (invoke) {
               case NEW_MUTABLE_INSTANCE:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK();
               case NEW_BUILDER:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder(null);
               case BUILD_MESSAGE_INFO:
                  // field names in the order of the encoded field layout
                  Object[] fields = new Object[]{"version_", "engineMode_", "cachedTripCount_", "uploadedTripCount_", "invalidTripCount_", "recordedTripCount_", "remoteConfig_", "permissions_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\t\b\t", fields);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser parser = PARSER;
                  if (parser == null) {
                     synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.class) {
                        parser = PARSER;
                        if (parser == null) {
                           parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           PARSER = parser;
                        }
                     }
                  }

                  return parser;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte) 1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         public int getCachedTripCount() {
            return this.cachedTripCount_;
         }

         public int getEngineMode() {
            return this.engineMode_;
         }

         public int getInvalidTripCount() {
            return this.invalidTripCount_;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS getPermissions() {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions = this.permissions_;
            return permissions == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.getDefaultInstance() : permissions;
         }

         public int getRecordedTripCount() {
            return this.recordedTripCount_;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG getRemoteConfig() {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig = this.remoteConfig_;
            return remoteConfig == null ? HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.getDefaultInstance() : remoteConfig;
         }

         public int getUploadedTripCount() {
            return this.uploadedTripCount_;
         }

         public String getVersion() {
            return this.version_;
         }

         public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
         }

         public boolean hasPermissions() {
            boolean present;
            if (this.permissions_ != null) {
               present = true;
            } else {
               present = false;
            }

            return present;
         }

         public boolean hasRemoteConfig() {
            boolean present;
            if (this.remoteConfig_ != null) {
               present = true;
            } else {
               present = false;
            }

            return present;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk) {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder)DEFAULT_INSTANCE.createBuilder(sdk);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, input);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, buffer);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, data);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static final class PERMISSIONS extends GeneratedMessageLite implements MessageLiteOrBuilder {
            private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS DEFAULT_INSTANCE;
            public static final int LOCATIONACCURACYLEVEL_FIELD_NUMBER = 4;
            public static final int LOCATION_FIELD_NUMBER = 1;
            private static volatile Parser PARSER;
            public static final int PRECISELOCATION_FIELD_NUMBER = 3;
            public static final int MOTION_FIELD_NUMBER = 2;
            private int locationAccuracyLevel_;
            private String location_;
            private boolean preciseLocation_;
            private String motion_;

            static {
               HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS();
               DEFAULT_INSTANCE = defaultInstance;
               GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.class, defaultInstance);
            }

            private PERMISSIONS() {
               this.location_ = "";
               this.motion_ = "";
            }

            private void clearLocation() {
               this.location_ = getDefaultInstance().getLocation();
            }

            private void clearLocationAccuracyLevel() {
               this.locationAccuracyLevel_ = 0;
            }

            private void clearMotion() {
               this.motion_ = getDefaultInstance().getMotion();
            }

            private void clearPreciseLocation() {
               this.preciseLocation_ = false;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS getDefaultInstance() {
               return DEFAULT_INSTANCE;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder newBuilder() {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder)DEFAULT_INSTANCE.createBuilder();
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(ByteString string) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, string);
            }

            public static Parser parser() {
               return DEFAULT_INSTANCE.getParserForType();
            }

            private void setLocation(String location) {
               location.getClass();
               this.location_ = location;
            }

            private void setLocationAccuracyLevel(int locationAccuracyLevel) {
               this.locationAccuracyLevel_ = locationAccuracyLevel;
            }

            private void setLocationBytes(ByteString string) {
               checkByteStringIsUtf8(string);
               this.location_ = string.toStringUtf8();
            }

            private void setMotion(String motion) {
               motion.getClass();
               this.motion_ = motion;
            }

            private void setMotionBytes(ByteString string) {
               checkByteStringIsUtf8(string);
               this.motion_ = string.toStringUtf8();
            }

            private void setPreciseLocation(boolean preciseLocation) {
               this.preciseLocation_ = preciseLocation;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
               switch (invoke) {
                  case NEW_MUTABLE_INSTANCE:
                     return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS();
                  case NEW_BUILDER:
                     return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder(null);
                  case BUILD_MESSAGE_INFO:
                     // field names in the order of the encoded field layout
                     Object[] fields = new Object[]{"location_", "motion_", "preciseLocation_", "locationAccuracyLevel_"};
                     return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u0004", fields);
                  case GET_DEFAULT_INSTANCE:
                     return DEFAULT_INSTANCE;
                  case GET_PARSER:
                     Parser parser = PARSER;
                     if (parser == null) {
                        synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.class) {
                           parser = PARSER;
                           if (parser == null) {
                              parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                              PARSER = parser;
                           }
                        }
                     }

                     return parser;
                  case GET_MEMOIZED_IS_INITIALIZED:
                     return (byte) 1;
                  case SET_MEMOIZED_IS_INITIALIZED:
                     return null;
                  default:
                     throw new UnsupportedOperationException();
               }
            }

            public String getLocation() {
               return this.location_;
            }

            public int getLocationAccuracyLevel() {
               return this.locationAccuracyLevel_;
            }

            public ByteString getLocationBytes() {
               return ByteString.copyFromUtf8(this.location_);
            }

            public String getMotion() {
               return this.motion_;
            }

            public ByteString getMotionBytes() {
               return ByteString.copyFromUtf8(this.motion_);
            }

            public boolean getPreciseLocation() {
               return this.preciseLocation_;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions) {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder)DEFAULT_INSTANCE.createBuilder(permissions);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, input);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(InputStream stream) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(byte[] data) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, data);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static final class PermissionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
               private PermissionsBuilder() {
                  super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.DEFAULT_INSTANCE);
               }

               public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder setLocation(String location) {
                  this.copyOnWrite();
                  ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)this.instance).setLocation(location);
                  return this;
               }

               public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS.PermissionsBuilder setMotion(String motion) {
                  this.copyOnWrite();
                  ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS)this.instance).setMotion(motion);
                  return this;
               }

               public PermissionsBuilder(BuilderAccess access) {
                  this();
               }
            }
         }

         public static final class REMOTECONFIG extends GeneratedMessageLite implements MessageLiteOrBuilder {
            private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG DEFAULT_INSTANCE;
            public static final int LASTCONFIGTS_FIELD_NUMBER = 1;
            private static volatile Parser PARSER;
            private long lastConfigTs_;

            static {
               HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG();
               DEFAULT_INSTANCE = defaultInstance;
               GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.class, defaultInstance);
            }

            private REMOTECONFIG() {
            }

            private void clearLastConfigTs() {
               this.lastConfigTs_ = 0L;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG getDefaultInstance() {
               return DEFAULT_INSTANCE;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder newBuilder() {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder)DEFAULT_INSTANCE.createBuilder();
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(ByteString string) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, string);
            }

            public static Parser parser() {
               return DEFAULT_INSTANCE.getParserForType();
            }

            private void setLastConfigTs(long lastConfigTs) {
               this.lastConfigTs_ = lastConfigTs;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
               switch (invoke) {
                  case NEW_MUTABLE_INSTANCE:
                     return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG();
                  case NEW_BUILDER:
                     return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder(null);
                  case BUILD_MESSAGE_INFO:
                     // field names in the order of the encoded field layout
                     Object[] fields = new Object[]{"lastConfigTs_"};
                     return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", fields);
                  case GET_DEFAULT_INSTANCE:
                     return DEFAULT_INSTANCE;
                  case GET_PARSER:
                     Parser parser = PARSER;
                     if (parser == null) {
                        synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.class) {
                           parser = PARSER;
                           if (parser == null) {
                              parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                              PARSER = parser;
                           }
                        }
                     }

                     return parser;
                  case GET_MEMOIZED_IS_INITIALIZED:
                     return (byte) 1;
                  case SET_MEMOIZED_IS_INITIALIZED:
                     return null;
                  default:
                     throw new UnsupportedOperationException();
               }
            }

            public long getLastConfigTs() {
               return this.lastConfigTs_;
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig) {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder)DEFAULT_INSTANCE.createBuilder(remoteConfig);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, input);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(InputStream stream) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(byte[] data) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, data);
            }

            public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static final class RemoteConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
               private RemoteConfigBuilder() {
                  super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.DEFAULT_INSTANCE);
               }

               public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG.RemoteConfigBuilder setLastConfigTs(long lastConfigTs) {
                  this.copyOnWrite();
                  ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG)this.instance).setLastConfigTs(lastConfigTs);
                  return this;
               }

               public RemoteConfigBuilder(BuilderAccess access) {
                  this();
               }
            }
         }

         public static final class SdkBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
            private SdkBuilder() {
               super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.DEFAULT_INSTANCE);
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setCachedTripCount(int cachedTripCount) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setCachedTripCount(cachedTripCount);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setEngineMode(int engineMode) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setEngineMode(engineMode);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setInvalidTripCount(int invalidTripCount) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setInvalidTripCount(invalidTripCount);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setPermissions(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS permissions) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setPermissions(permissions);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setRecordedTripCount(int recordedTripCount) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setRecordedTripCount(recordedTripCount);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setRemoteConfig(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG remoteConfig) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setRemoteConfig(remoteConfig);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setUploadedTripCount(int uploadedTripCount) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setUploadedTripCount(uploadedTripCount);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK.SdkBuilder setVersion(String version) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK)this.instance).setVersion(version);
               return this;
            }

            public SdkBuilder(BuilderAccess access) {
               this();
            }
         }
      }

      public static final class STATUS extends GeneratedMessageLite implements MessageLiteOrBuilder {
         private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS DEFAULT_INSTANCE;
         public static final int MESSAGE_FIELD_NUMBER = 2;
         private static volatile Parser PARSER;
         public static final int SUCCESS_FIELD_NUMBER = 1;
         private String message_;
         private boolean success_;

         static {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.class, defaultInstance);
         }

         private STATUS() {
            this.message_ = "";
         }

         private void clearMessage() {
            this.message_ = getDefaultInstance().getMessage();
         }

         private void clearSuccess() {
            this.success_ = false;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder newBuilder() {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder)DEFAULT_INSTANCE.createBuilder();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, string);
         }

         public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         private void setMessage(String message) {
            message.getClass();
            this.message_ = message;
         }

         private void setMessageBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.message_ = string.toStringUtf8();
         }

         private void setSuccess(boolean success) {
            this.success_ = success;
         }

         @Override
         public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
            switch (invoke) {
               case NEW_MUTABLE_INSTANCE:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS();
               case NEW_BUILDER:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder(null);
               case BUILD_MESSAGE_INFO:
                  // field names in the order of the encoded field layout
                  Object[] fields = new Object[]{"success_", "message_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0208", fields);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser parser = PARSER;
                  if (parser == null) {
                     synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.class) {
                        parser = PARSER;
                        if (parser == null) {
                           parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           PARSER = parser;
                        }
                     }
                  }

                  return parser;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte) 1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         public String getMessage() {
            return this.message_;
         }

         public ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
         }

         public boolean getSuccess() {
            return this.success_;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status) {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder)DEFAULT_INSTANCE.createBuilder(status);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, input);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, buffer);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, data);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static final class StatusBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
            private StatusBuilder() {
               super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.DEFAULT_INSTANCE);
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder setMessage(String message) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)this.instance).setMessage(message);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS.StatusBuilder setSuccess(boolean success) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS)this.instance).setSuccess(success);
               return this;
            }

            public StatusBuilder(BuilderAccess access) {
               this();
            }
         }
      }

      public static final class COREENGINEEXCEPTIONS extends GeneratedMessageLite implements HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.CoreEngineExceptionsOrBuilder {
         public static final int COUNT_FIELD_NUMBER = 3;
         private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS DEFAULT_INSTANCE;
         public static final int MESSAGE_FIELD_NUMBER = 2;
         public static final int NAME_FIELD_NUMBER = 1;
         private static volatile Parser PARSER;
         private int count_;
         private String message_;
         private String name_;

         static {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.class, defaultInstance);
         }

         private COREENGINEEXCEPTIONS() {
            this.name_ = "";
            this.message_ = "";
         }

         private void clearCount() {
            this.count_ = 0;
         }

         private void clearMessage() {
            this.message_ = getDefaultInstance().getMessage();
         }

         private void clearName() {
            this.name_ = getDefaultInstance().getName();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder newBuilder() {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder)DEFAULT_INSTANCE.createBuilder();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, string);
         }

         public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         private void setCount(int count) {
            this.count_ = count;
         }

         private void setMessage(String message) {
            message.getClass();
            this.message_ = message;
         }

         private void setMessageBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.message_ = string.toStringUtf8();
         }

         private void setName(String name) {
            name.getClass();
            this.name_ = name;
         }

         private void setNameBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.name_ = string.toStringUtf8();
         }

         @Override
         public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
            switch (invoke) {
               case NEW_MUTABLE_INSTANCE:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS();
               case NEW_BUILDER:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder(null);
               case BUILD_MESSAGE_INFO:
                  // field names in the order of the encoded field layout
                  Object[] fields = new Object[]{"name_", "message_", "count_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004", fields);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser parser = PARSER;
                  if (parser == null) {
                     synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.class) {
                        parser = PARSER;
                        if (parser == null) {
                           parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           PARSER = parser;
                        }
                     }
                  }

                  return parser;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte) 1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         public int getCount() {
            return this.count_;
         }

         public String getMessage() {
            return this.message_;
         }

         public ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
         }

         public String getName() {
            return this.name_;
         }

         public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS coreEngineExceptions) {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder)DEFAULT_INSTANCE.createBuilder(coreEngineExceptions);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, input);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, buffer);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, data);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static final class CoreEngineExceptionsBuilder extends GeneratedMessageLite.Builder implements HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.CoreEngineExceptionsOrBuilder {
            private CoreEngineExceptionsBuilder() {
               super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.DEFAULT_INSTANCE);
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder setCount(int count) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)this.instance).setCount(count);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder setMessage(String message) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)this.instance).setMessage(message);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS.CoreEngineExceptionsBuilder setName(String name) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS)this.instance).setName(name);
               return this;
            }

            public CoreEngineExceptionsBuilder(BuilderAccess access) {
               this();
            }
         }
      }

      public static final class DEVICE extends GeneratedMessageLite implements MessageLiteOrBuilder {
         public static final int CARRIER_FIELD_NUMBER = 4;
         private static final HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE DEFAULT_INSTANCE;
         public static final int DEVICEPOWERSAVER_FIELD_NUMBER = 6;
         public static final int NAME_FIELD_NUMBER = 2;
         public static final int OSVERSION_FIELD_NUMBER = 3;
         public static final int OS_FIELD_NUMBER = 1;
         private static volatile Parser PARSER;
         public static final int UPTIMEMS_FIELD_NUMBER = 5;
         private String carrier_;
         private boolean devicePowerSaver_;
         private String name_;
         private String os_;
         private String osVersion_;
         private long uptimeMs_;

         static {
            HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.class, defaultInstance);
         }

         private DEVICE() {
            this.os_ = "";
            this.name_ = "";
            this.osVersion_ = "";
            this.carrier_ = "";
         }

         private void clearCarrier() {
            this.carrier_ = getDefaultInstance().getCarrier();
         }

         private void clearDevicePowerSaver() {
            this.devicePowerSaver_ = false;
         }

         private void clearName() {
            this.name_ = getDefaultInstance().getName();
         }

         private void clearOs() {
            this.os_ = getDefaultInstance().getOs();
         }

         private void clearOsVersion() {
            this.osVersion_ = getDefaultInstance().getOsVersion();
         }

         private void clearUptimeMs() {
            this.uptimeMs_ = 0L;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder newBuilder() {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder)DEFAULT_INSTANCE.createBuilder();
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, string);
         }

         public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         private void setCarrier(String carrier) {
            carrier.getClass();
            this.carrier_ = carrier;
         }

         private void setCarrierBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.carrier_ = string.toStringUtf8();
         }

         private void setDevicePowerSaver(boolean devicePowerSaver) {
            this.devicePowerSaver_ = devicePowerSaver;
         }

         private void setName(String name) {
            name.getClass();
            this.name_ = name;
         }

         private void setNameBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.name_ = string.toStringUtf8();
         }

         private void setOs(String os) {
            os.getClass();
            this.os_ = os;
         }

         private void setOsBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.os_ = string.toStringUtf8();
         }

         private void setOsVersion(String osVersion) {
            osVersion.getClass();
            this.osVersion_ = osVersion;
         }

         private void setOsVersionBytes(ByteString string) {
            checkByteStringIsUtf8(string);
            this.osVersion_ = string.toStringUtf8();
         }

         private void setUptimeMs(long uptimeMs) {
            this.uptimeMs_ = uptimeMs;
         }

         @Override
         public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
            switch (invoke) {
               case NEW_MUTABLE_INSTANCE:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE();
               case NEW_BUILDER:
                  return new HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder(null);
               case BUILD_MESSAGE_INFO:
                  // field names in the order of the encoded field layout
                  Object[] fields = new Object[]{"os_", "name_", "osVersion_", "carrier_", "uptimeMs_", "devicePowerSaver_"};
                  return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0002\u0006\u0007", fields);
               case GET_DEFAULT_INSTANCE:
                  return DEFAULT_INSTANCE;
               case GET_PARSER:
                  Parser parser = PARSER;
                  if (parser == null) {
                     synchronized (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.class) {
                        parser = PARSER;
                        if (parser == null) {
                           parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                           PARSER = parser;
                        }
                     }
                  }

                  return parser;
               case GET_MEMOIZED_IS_INITIALIZED:
                  return (byte) 1;
               case SET_MEMOIZED_IS_INITIALIZED:
                  return null;
               default:
                  throw new UnsupportedOperationException();
            }
         }

         public String getCarrier() {
            return this.carrier_;
         }

         public ByteString getCarrierBytes() {
            return ByteString.copyFromUtf8(this.carrier_);
         }

         public boolean getDevicePowerSaver() {
            return this.devicePowerSaver_;
         }

         public String getName() {
            return this.name_;
         }

         public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
         }

         public String getOs() {
            return this.os_;
         }

         public ByteString getOsBytes() {
            return ByteString.copyFromUtf8(this.os_);
         }

         public String getOsVersion() {
            return this.osVersion_;
         }

         public ByteString getOsVersionBytes() {
            return ByteString.copyFromUtf8(this.osVersion_);
         }

         public long getUptimeMs() {
            return this.uptimeMs_;
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device) {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder)DEFAULT_INSTANCE.createBuilder(device);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, input);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(InputStream stream) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, stream);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, buffer);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, data);
         }

         public static HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static final class DeviceBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
            private DeviceBuilder() {
               super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DEFAULT_INSTANCE);
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setCarrier(String carrier) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setCarrier(carrier);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setDevicePowerSaver(boolean devicePowerSaver) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setDevicePowerSaver(devicePowerSaver);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setName(String name) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setName(name);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setOs(String os) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setOs(os);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setOsVersion(String osVersion) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setOsVersion(osVersion);
               return this;
            }

            public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE.DeviceBuilder setUptimeMs(long uptimeMs) {
               this.copyOnWrite();
               ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE)this.instance).setUptimeMs(uptimeMs);
               return this;
            }

            public DeviceBuilder(BuilderAccess access) {
               this();
            }
         }
      }

      public static final class EventSummaryBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
         private EventSummaryBuilder() {
            super(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEFAULT_INSTANCE);
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder addAllCoreEngineExceptions(Iterable<? extends HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS> iterable) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).addAllCoreEngineExceptions(iterable);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setApp(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.APP app) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setApp(app);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setDevice(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE device) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setDevice(device);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setEventTs(long eventTs) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setEventTs(eventTs);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setLastEventTs(long lastEventTs) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setLastEventTs(lastEventTs);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setSdk(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.SDK sdk) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setSdk(sdk);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.EventSummaryBuilder setStatus(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY.STATUS status) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY)this.instance).setStatus(status);
            return this;
         }

         public EventSummaryBuilder(BuilderAccess access) {
            this();
         }
      }
   }

   public static final class HeartbeatMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
      private HeartbeatMessageBuilder() {
         super(HEARTBEAT$HEARTBEATMESSAGE.DEFAULT_INSTANCE);
      }

      public HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder setEventSummary(HEARTBEAT$HEARTBEATMESSAGE.EVENTSUMMARY eventSummary) {
         this.copyOnWrite();
         ((HEARTBEAT$HEARTBEATMESSAGE)this.instance).setEventSummary(eventSummary);
         return this;
      }

      public HEARTBEAT$HEARTBEATMESSAGE.HeartbeatMessageBuilder setPacketMetaData(HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA packetMetaData) {
         this.copyOnWrite();
         ((HEARTBEAT$HEARTBEATMESSAGE)this.instance).setPacketMetaData(packetMetaData);
         return this;
      }

      public HeartbeatMessageBuilder(BuilderAccess access) {
         this();
      }
   }

   public static final class PACKETMETADATA extends GeneratedMessageLite implements MessageLiteOrBuilder {
      public static final int DEVICEID_FIELD_NUMBER = 5;
      private static final HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA DEFAULT_INSTANCE;
      public static final int MESSAGE_TIMESTAMP_FIELD_NUMBER = 2;
      public static final int MESSAGE_TYPE_ID_FIELD_NUMBER = 3;
      public static final int ORGID_FIELD_NUMBER = 4;
      private static volatile Parser PARSER;
      public static final int USERID_FIELD_NUMBER = 1;
      private String deviceId_;
      private long messageTimestamp_;
      private String messageTypeId_;
      private String orgId_;
      private String userId_;

      static {
         HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA defaultInstance = new HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA();
         DEFAULT_INSTANCE = defaultInstance;
         GeneratedMessageLite.registerDefaultInstance(HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.class, defaultInstance);
      }

      private PACKETMETADATA() {
         this.userId_ = "";
         this.messageTypeId_ = "";
         this.orgId_ = "";
         this.deviceId_ = "";
      }

      private void clearDeviceId() {
         this.deviceId_ = getDefaultInstance().getDeviceId();
      }

      private void clearMessageTimestamp() {
         this.messageTimestamp_ = 0L;
      }

      private void clearMessageTypeId() {
         this.messageTypeId_ = getDefaultInstance().getMessageTypeId();
      }

      private void clearOrgId() {
         this.orgId_ = getDefaultInstance().getOrgId();
      }

      private void clearUserId() {
         this.userId_ = getDefaultInstance().getUserId();
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder newBuilder() {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder)DEFAULT_INSTANCE.createBuilder();
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(ByteString string) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, string);
      }

      public static Parser parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      private void setDeviceId(String deviceId) {
         deviceId.getClass();
         this.deviceId_ = deviceId;
      }

      private void setDeviceIdBytes(ByteString string) {
         checkByteStringIsUtf8(string);
         this.deviceId_ = string.toStringUtf8();
      }

      private void setMessageTimestamp(long messageTimestamp) {
         this.messageTimestamp_ = messageTimestamp;
      }

      private void setMessageTypeId(String messageTypeId) {
         messageTypeId.getClass();
         this.messageTypeId_ = messageTypeId;
      }

      private void setMessageTypeIdBytes(ByteString string) {
         checkByteStringIsUtf8(string);
         this.messageTypeId_ = string.toStringUtf8();
      }

      private void setOrgId(String orgId) {
         orgId.getClass();
         this.orgId_ = orgId;
      }

      private void setOrgIdBytes(ByteString string) {
         checkByteStringIsUtf8(string);
         this.orgId_ = string.toStringUtf8();
      }

      private void setUserId(String userId) {
         userId.getClass();
         this.userId_ = userId;
      }

      private void setUserIdBytes(ByteString string) {
         checkByteStringIsUtf8(string);
         this.userId_ = string.toStringUtf8();
      }

      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
         switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
               return new HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA();
            case NEW_BUILDER:
               return new HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder(null);
            case BUILD_MESSAGE_INFO:
               // field names in the order of the encoded field layout
               Object[] fields = new Object[]{"userId_", "messageTimestamp_", "messageTypeId_", "orgId_", "deviceId_"};
               return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0002\u0003\u0208\u0004\u0208\u0005\u0208", fields);
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER:
               Parser parser = PARSER;
               if (parser == null) {
                  synchronized (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.class) {
                     parser = PARSER;
                     if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                     }
                  }
               }

               return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
               return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
               return null;
            default:
               throw new UnsupportedOperationException();
         }
      }

      public String getDeviceId() {
         return this.deviceId_;
      }

      public ByteString getDeviceIdBytes() {
         return ByteString.copyFromUtf8(this.deviceId_);
      }

      public long getMessageTimestamp() {
         return this.messageTimestamp_;
      }

      public String getMessageTypeId() {
         return this.messageTypeId_;
      }

      public ByteString getMessageTypeIdBytes() {
         return ByteString.copyFromUtf8(this.messageTypeId_);
      }

      public String getOrgId() {
         return this.orgId_;
      }

      public ByteString getOrgIdBytes() {
         return ByteString.copyFromUtf8(this.orgId_);
      }

      public String getUserId() {
         return this.userId_;
      }

      public ByteString getUserIdBytes() {
         return ByteString.copyFromUtf8(this.userId_);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder newBuilder(HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA packetMetaData) {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder)DEFAULT_INSTANCE.createBuilder(packetMetaData);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, input);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(InputStream stream) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, data);
      }

      public static HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static final class PacketMetadataBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
         private PacketMetadataBuilder() {
            super(HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.DEFAULT_INSTANCE);
         }

         public HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder setDeviceId(String deviceId) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)this.instance).setDeviceId(deviceId);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder setMessageTimestamp(long messageTimestamp) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)this.instance).setMessageTimestamp(messageTimestamp);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder setMessageTypeId(String messageTypeId) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)this.instance).setMessageTypeId(messageTypeId);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder setOrgId(String orgId) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)this.instance).setOrgId(orgId);
            return this;
         }

         public HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA.PacketMetadataBuilder setUserId(String userId) {
            this.copyOnWrite();
            ((HEARTBEAT$HEARTBEATMESSAGE.PACKETMETADATA)this.instance).setUserId(userId);
            return this;
         }

         public PacketMetadataBuilder(BuilderAccess access) {
            this();
         }
      }
   }
}
