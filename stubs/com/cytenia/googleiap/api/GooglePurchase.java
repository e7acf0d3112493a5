// Stand-in for the publisher billing SDK's server-verified purchase. The stand-in never
// verifies, so nothing creates one here.
package com.cytenia.googleiap.api;

public class GooglePurchase {
}
