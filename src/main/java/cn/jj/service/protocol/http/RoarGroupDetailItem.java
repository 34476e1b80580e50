package cn.jj.service.protocol.http;

/**
 * An entry of a group detail reply of the server's HTTP side: the fields of a group list's entry.
 */
public class RoarGroupDetailItem extends RoarGroupInfoItem {
}
