package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class RoarGroupCommonAck extends RoarAckBase {
}
