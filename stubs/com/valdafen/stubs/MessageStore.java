// Stand-in for the platform's message store: messages kept by BB number in memory, deleted by time
// range, and exported to a file, one line each.
package com.valdafen.stubs;

import com.valdafen.im.aidl.IMessageService;
import com.valdafen.im.aidl.JRMMessage;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class MessageStore extends IMessageService.Stub {
    private final List<JRMMessage> messages = new ArrayList<>();
    private int userBBNo;

    @Override
    public synchronized boolean addMessage(int bbNo, int sender, int to, long time, String body) {
        JRMMessage message = new JRMMessage();
        message.bbNO = bbNo;
        message.sender = sender;
        message.to = to;
        message.timeStamp = time;
        message.messageBody = body;
        return messages.add(message);
    }

    @Override
    public synchronized void bindUser(int userBBNo) {
        this.userBBNo = userBBNo;
    }

    /** Deletes bbNo's messages from startTime to endTime, both included. */
    @Override
    public synchronized boolean deleteMessage(int bbNo, long startTime, long endTime) {
        return messages.removeIf(m -> m.bbNO == bbNo && m.timeStamp >= startTime && m.timeStamp <= endTime);
    }

    @Override
    public synchronized void destroyService() {
        messages.clear();
    }

    /** Writes bbNo's messages to the file at path, one line each; false when there are none. */
    @Override
    public synchronized boolean exportMessage(int bbNo, String path) {
        List<JRMMessage> exported = getMessage(bbNo);
        if (exported.isEmpty()) {
            return false;
        }
        try (Writer out = new FileWriter(path)) {
            for (JRMMessage m : exported) {
                out.write(m.timeStamp + " " + m.sender + " -> " + m.to + ": " + m.messageBody + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized List<JRMMessage> getMessage(int bbNo) {
        List<JRMMessage> found = new ArrayList<>();
        for (JRMMessage m : messages) {
            if (m.bbNO == bbNo) {
                found.add(m);
            }
        }
        return found;
    }
}
