package com.zenvovel.gwd;

/** attr resources reference
 */
public final class R$attr {
		}
