// Stand-in for a channel (plugin) interface of RiBut, Alibaba/Youku's visual debug SDK (obfuscated
// com.youku.ribut.a.a), which no registry here serves. Nothing is known of its members; none are called.
package com.youku.ribut.a;

public interface a {
}
