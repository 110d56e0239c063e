package com.zenvovel.gwd;

/** anim resources reference
 */
public final class R$anim {
		}
