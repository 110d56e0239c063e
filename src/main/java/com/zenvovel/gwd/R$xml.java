package com.zenvovel.gwd;

/** xml resources reference
 */
public final class R$xml {
		}
