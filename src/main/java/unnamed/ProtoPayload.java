package unnamed;

public final class ProtoPayload extends
        GeneratedMessageLite<ProtoPayload, ProtoPayload.Builder> implements
        MessageLiteOrBuilder {
    public static final ProtoPayload DEFAULT_INSTANCE;
    public static volatile ProtoParser<ProtoPayload> PARSER;

    static {
        DEFAULT_INSTANCE = new ProtoPayload();
        GeneratedMessageLite.registerDefaultInstance(ProtoPayload.class, DEFAULT_INSTANCE);
    }

    public static ProtoPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoPayload parseFrom(ProtoBytes data){
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object dynamicMethod(int method, Object firstArg,
                                         Object secondArg) {
        switch (ProtoMethodMap.METHOD_CASES[method - 1]) {
            case 1:
                return new ProtoPayload();
            case 2:
                return new Builder((ProtoMethodMap) null);
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser<ProtoPayload> protoParser = PARSER;
                if (protoParser == null) {
                    synchronized (ProtoPayload.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoPayload>(
                                    DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<ProtoPayload, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(ProtoPayload.getDefaultInstance());
        }

        public Builder(ProtoMethodMap methodMap) {
            this();
        }
    }
}
