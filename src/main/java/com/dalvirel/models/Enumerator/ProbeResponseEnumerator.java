/*
 * Builds the rows for one probe's conversation. getMessages guards against a missing container or
 * probe list, and then retrieveMessages walks the probe's messages. For each message it resolves
 * the author through the same container, starts retrieval of the avatar and media files, and wraps
 * the text, thumbnail, author type and display name into a ProbeResponseMessage. getName picks the
 * label shown for the author.
 */
package com.dalvirel.models.Enumerator;

import com.dalvirel.BaseApplication;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.models.Author;
import com.dalvirel.models.AvatarModel;
import com.dalvirel.models.AvatarStyles;
import com.dalvirel.models.CLAdapterData;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.CMessage;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.models.Probe;
import com.dalvirel.models.ProbeResponseData.ProbeResponseMessage;

import java.util.ArrayList;

public class ProbeResponseEnumerator
{

	/**
	 * Never returns null: the list stays empty when the container or its probe list is null, so
	 * callers can bind the result directly.
	 */
	public static ArrayList<CLAdapterData> getMessages(CProbeContainer container, int probeId){
		ArrayList<CLAdapterData> result = new ArrayList<>();
		if (container != null && container.getProbes() != null){
			retrieveMessages(container, probeId, result);
		}
		return result;
	}

	public static String getName(Author author)
	{
		// Name wins over nickname, and the role label is used only when both are null. For
		// example, a null name with nickname "sam" gives "sam". An empty name is not null, so it
		// is returned as it is.
		return author.getName() != null ? author.getName()
				: author.getNickname() != null ? author.getNickname() : getUserType(author);
	}

	private static String getUserType(Author author)
	{
		String typeLabel;
		// contentEquals compares exact characters, so a type spelled in another case falls through
		// to the default below.
		if (author.getType().contentEquals("staff"))
		{
			typeLabel = TranslationManager.translateString(BaseApplication.sApplicationContext, R.string.T_AUTHOR_TYPE_RESEARCHER);
		}
		else if (author.getType().contentEquals("participant"))
		{
			typeLabel = TranslationManager.translateString(BaseApplication.sApplicationContext, R.string.T_AUTHOR_TYPE_PARTICIPANT);
		}
		else
		{
			// Any type other than the two known ones gets this fixed English label instead of a
			// translated string.
			typeLabel = "researcher";
		}
		return typeLabel;
	}

	/**
	 * Appends into the caller's list and returns that same list, keeping the order given by
	 * probe.getMessages().
	 */
	private static ArrayList<CLAdapterData> retrieveMessages(CProbeContainer container, int probeId,
			ArrayList<CLAdapterData> result){
		// The probe is looked up by id here, and each author by id from the same container, so
		// both must come from one container.
		Probe probe = container.findProbeById(probeId);
		for (CMessage message : probe.getMessages()) {
			Author authorForResult = container.findAuthorById(message.getAuthor_id());
			AvatarModel avatar = authorForResult.getAvatar();
			// An empty string stands for no avatar; the row is still built with it.
			String thumbnail = "";
			// The same retriever instance serves both the avatar thumbnail and this message's
			// media.
			FileReferenceRetriever referenceRetriever = new FileReferenceRetriever(null);
			if (avatar != null) {
				AvatarStyles avatarStyles = avatar.getStyles();
				thumbnail = avatarStyles.getThumbnail();
				referenceRetriever.retrieveFile(thumbnail, BaseApplication.sApplicationContext);
			}
			CMedia media = message.getMedia();
			// Runs for every message, whether or not the author had an avatar.
			CProbe.downloadMediaThumbnailsAndContents(referenceRetriever, media);
			ProbeResponseMessage responseMessage = new ProbeResponseMessage(
					message.getText(), thumbnail, authorForResult.getType(), getName(authorForResult), media);
			result.add(responseMessage);
		}
		return result;
	}
}
