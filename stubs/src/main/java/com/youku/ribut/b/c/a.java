// Stand-in for a channel of RiBut, Alibaba/Youku's visual debug SDK (obfuscated com.youku.ribut.b.c.a),
// which no registry here serves; it does nothing.
package com.youku.ribut.b.c;

public final class a implements com.youku.ribut.a.a {
}
