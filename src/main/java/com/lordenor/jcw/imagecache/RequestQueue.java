/*
 * Stack of pending downloads; pop takes the most recently pushed request first.
 */
package com.lordenor.jcw.imagecache;

import java.util.Stack;

final class RequestQueue {
	Stack<DownloadRequest> requests = new Stack<DownloadRequest>();
}
