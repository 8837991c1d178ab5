// Stand-in for the QQ open SDK's UiError (com.tencent.tauth, not served by any registry).
package com.tencent.tauth;

public class UiError {
}
