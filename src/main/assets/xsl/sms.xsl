<?xml version="1.0" encoding="utf-8"?>
<!-- Shows an SMS backup (smsses/sms) as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/smsses">
    <html>
      <body>
        <h2>SMS (<xsl:value-of select="@count"/>)</h2>
        <table border="1">
          <tr><th>Name</th><th>Address</th><th>Type</th><th>Date</th><th>Body</th></tr>
          <xsl:for-each select="sms">
            <tr>
              <td><xsl:value-of select="contact_name"/></td>
              <td><xsl:value-of select="address"/></td>
              <td><xsl:value-of select="type"/></td>
              <td><xsl:value-of select="readable_date"/></td>
              <td><xsl:value-of select="body"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
