// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
