/*
 * Converts the list-valued fields of chat entities to JSON text for storage and back, and converts
 * a Uri to a string and back. Each list method builds a List type with Moshi's Types and asks the
 * client from ClientHolder.instance for an adapter, so that holder must be ready before any
 * conversion runs. Three of the four list writers map a null list to "[]". Every list reader maps
 * null, empty or "[]" text to an empty list and decodes anything else, returning a mutable copy
 * for every list type except retriever resources.
 */
package app.chat.dao;

import android.net.Uri;

import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.MessageFile;
import com.dormedex.app.entity.Node;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import app.common.ClientHolder;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public final class ChatTypeConverters {

  public final Moshi moshi = new Moshi.Builder().build();

  /**
   * A null list returns "[]" without creating an adapter; other lists are encoded by the client's
   * adapter.
   */
  public final String messageFilesToJson(List<MessageFile> files) {
    if (files == null) {
      return "[]";
    }
    ParameterizedType messageFileListType =
            Types.newParameterizedType(List.class, MessageFile.class);
    ClientHolder clientHolder=ClientHolder.instance;
    JsonAdapter<List<MessageFile>> adapter = clientHolder.getClient().adapter(messageFileListType);
    return adapter.toJson(files);
  }

  /**
   * Null or "[]" gives a new empty ArrayList, and other text is decoded. Malformed text makes the
   * adapter throw, which fails the DAO read, and a decoded null is returned as null.
   */
  public final List<MessageFile> jsonToMessageFiles(String json) throws IOException {
    if (json == null || json.length() == 0 || json.equals("[]")) {
      return new ArrayList<MessageFile>();
    }
    ClientHolder clientHolder=ClientHolder.instance;
    List<MessageFile> messageFile12 = null;
    if (json != null && json.length() != 0) {
      ParameterizedType messageFileListType =
              Types.newParameterizedType(List.class, MessageFile.class);
      JsonAdapter<List<MessageFile>> adapter = clientHolder.getClient().adapter(messageFileListType);
       messageFile12=adapter.fromJson(json);
    }

    // toMutableList copies the decoded list into a new mutable list, so callers may change the
    // result.
    return messageFile12!=null ? CollectionsKt.toMutableList(messageFile12):null;
  }

  /**
   * Unlike the other list writers, this has no "[]" shortcut for a null list; the list is copied
   * into an ArrayList before it is encoded.
   */
  public final String nodesToJson(List<Node> nodes) {
    // Copying a null list throws, so nodes must not be null here
    ArrayList<Node> nodeCopy=new ArrayList<>(nodes);
    ParameterizedType typeOfT=Types.newParameterizedType(List.class,Node.class);
    ClientHolder clientHolder=ClientHolder.instance;
    JsonAdapter<List<Node>> adapter = clientHolder.getClient().adapter(typeOfT);
    return adapter.toJson(nodeCopy);
  }

  /**
   * A decoded null is returned as null, and both DAO readers reject it with an
   * IllegalStateException.
   */
  public final List<Node> jsonToNodes(String json) throws IOException {
    if (json == null || json.length() == 0 || json.equals("[]")) {
      return new ArrayList<>();
    }
    ClientHolder clientHolder=ClientHolder.instance;
    List<Node> node = null;
    if (json != null && json.length() != 0) {
      ParameterizedType messageFileListType =
              Types.newParameterizedType(List.class, Node.class);
      JsonAdapter<List<Node>> adapter = clientHolder.getClient().adapter(messageFileListType);
      node=adapter.fromJson(json);
    }
    return node!=null?CollectionsKt.toMutableList(node):null;
  }

  /**
   * A null list is stored as "[]"; other lists are encoded by the client's adapter.
   */
  public final String retrieverResourcesToJson(List<HomeChatEntity.RetrieverResource> resources) {
    if (resources == null) {
      return "[]";
    }
    ClientHolder clientHolder=ClientHolder.instance;
    ParameterizedType typeOfT = Types.newParameterizedType(List.class, HomeChatEntity.RetrieverResource.class);
    JsonAdapter<List<HomeChatEntity.RetrieverResource>> adapter = clientHolder.getClient().adapter(typeOfT);
    return adapter.toJson(resources);
  }

  /**
   * Empty input gives Kotlin's read-only empty list instead of a new ArrayList, and a decoded list
   * is returned without copying. Callers must therefore not assume the result can be modified.
   */
  public final List<HomeChatEntity.RetrieverResource> jsonToRetrieverResources(String json) throws IOException {
    if (json == null || json.length() == 0 || json.equals("[]")) {
      return CollectionsKt.emptyList();
    }

    ClientHolder clientHolder=ClientHolder.instance;
    List result = null;
    if (json != null && json.length() != 0) {
      ParameterizedType typeOfT = Types.newParameterizedType(List.class, HomeChatEntity.RetrieverResource.class);
      JsonAdapter<List<HomeChatEntity.RetrieverResource>> adapter = clientHolder.getClient().adapter(typeOfT);
      result=adapter.fromJson(json);
    }
    return (List)result;
  }

  /**
   * A null list returns "[]", so the reader turns it back into an empty list.
   */
  public final String suggestedListToJson(List<String> suggestedList) {
    if (suggestedList == null) {
      return "[]";
    }
    ClientHolder clientHolder=ClientHolder.instance;
    ParameterizedType typeOfT = Types.newParameterizedType(List.class, String.class);
    JsonAdapter<List<String>> adapter = clientHolder.getClient().adapter(typeOfT);
    return adapter.toJson(suggestedList);
  }

  /**
   * Null, empty text or "[]" gives a new ArrayList, and other text is decoded and copied. A
   * decoded null is returned as null, which the DAO readers reject.
   */
  public final List<String> jsonToSuggestedList(String json) throws IOException {
    if (json == null || json.length() == 0 || json.equals("[]")) {
      return new ArrayList<>();
    }
    ClientHolder clientHolder=ClientHolder.instance;
    List result=null;
    if (json != null && json.length() != 0) {
      ParameterizedType typeOfT = Types.newParameterizedType(List.class, String.class);
      JsonAdapter<List<String>> adapter = clientHolder.getClient().adapter(typeOfT);
      result=adapter.fromJson(json);
    }

    return result!=null?CollectionsKt.toMutableList(result):null;
  }

  /**
   * Calls toString on the argument, so a null uri throws NullPointerException.
   */
  public final String uriToString(Uri uri) {
    String uriText = uri.toString();
    return uriText;
  }

  /**
   * Parses stored text back into a Uri, the reverse of uriToString.
   */
  public final Uri stringToUri(String uriString) {
    Uri uri = Uri.parse(uriString);
    return uri;
  }
}
