package cn.jj.xml;

/**
 * Base of the message contents a chat message carries (red bags, …).
 */
public class CommonContent {
}
