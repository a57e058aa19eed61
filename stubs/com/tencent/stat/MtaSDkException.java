// Stand-in for the Tencent MTA SDK's start-up exception.
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
